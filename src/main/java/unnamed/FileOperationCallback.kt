package unnamed

/**
 * The callback of a file operation that waits for the user's answer in a dialog
 * ([FileOperationHelper]); every one is told when the dialog is dismissed without an answer.
 */
interface FileOperationCallback {
    /** The dialog was dismissed without an answer. */
    fun onDismiss()
}
