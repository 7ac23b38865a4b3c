package unnamed

/** An [OperationCallback] of a dialog about sending media (resized or not) to its destinations. */
interface ResizeCallback : OperationCallback
