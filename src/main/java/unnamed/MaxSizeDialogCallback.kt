package unnamed

/** An [OperationCallback] of the dialog telling that a file is bigger than the maximum size allowed. */
interface MaxSizeDialogCallback : OperationCallback
