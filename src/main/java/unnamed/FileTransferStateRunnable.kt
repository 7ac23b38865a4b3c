package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo

/**
 * Reports the attribution event of the file transfer [fileTransferId] once it is transferred: the
 * transfer is looked up and reported as "EVENT_FT_<kind>_<SENT|RECEIVED>_<SINGLE|GROUP>_CHAT"
 * (see [AdjustManager.reportEventByName], which drops names without an event).
 */
class FileTransferStateRunnable(@JvmField val fileTransferId: Int) : Runnable {

    override fun run() {
        COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo({ fileTransfer ->
            if (fileTransfer != null && fileTransfer.state == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
                AdjustManager.reportEventByName(eventName(fileTransfer))
            }
        }, fileTransferId)
    }

    private fun eventName(fileTransfer: FileTransferInfo): String {
        val type = fileTransfer.fileType?.toTypeString(1)?.lowercase() ?: ""
        val kind = when {
            type.startsWith("image/") -> "IMAGE"
            type.startsWith("video/") -> "VIDEO"
            type.startsWith("audio/") -> "AUDIO_RECORDED"
            type.contains("vcard") -> "VCARD"
            else -> "GENERIC_FILE"
        }
        val direction = if (fileTransfer.isIncoming) "RECEIVED" else "SENT"
        val chat = if (ContactUtils.isGroupUri(fileTransfer.peer)) "GROUP" else "SINGLE"
        return "EVENT_FT_${kind}_${direction}_${chat}_CHAT"
    }
}
