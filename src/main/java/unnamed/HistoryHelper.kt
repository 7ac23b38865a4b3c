package unnamed

/** Helpers of the file entries of a chat's history. */
object HistoryHelper {

    /**
     * A file operation of the screen of [host] needs the user's confirmation (a download, for
     * example): the confirmation dialog is shown there, and [callback] gets the answer.
     */
    @JvmStatic
    fun onFileResult(host: FileResultHost, callback: ConfirmationDialogCallback) {
        FileOperationHelper.showConfirmationDialog(host.fragment, callback)
    }
}
