package unnamed

/**
 * Handles the answer to the file download confirmation dialog
 * ("com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION") on screens other than the chat: the
 * same handling as [FileOperationHelper.handleDialogResult].
 */
object DownloadDialogHelper {
    @JvmStatic
    fun handleDialogResult(dialogId: String, direction: String, data: DialogBundle): Boolean =
        FileOperationHelper.handleDialogResult(dialogId, direction, data)
}
