package unnamed

/**
 * Answer of a confirmation dialog (such as the file download confirmation): accepted with the
 * POSITIVE button, rejected with the NEGATIVE button, or dismissed without a button.
 */
interface ConfirmationDialogCallback : FileOperationCallback {
    fun onAccept()

    fun onReject()

    override fun onDismiss()
}
