package unnamed

/** A [FileOperationCallback] of a dialog with a single answer ([onConfirm]). */
interface OperationCallback : FileOperationCallback {
    /** The user gave the dialog's answer. */
    fun onConfirm()
}
