package unnamed

import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import java.io.File

/**
 * Sends again, from the chat screen [fragment], the file of a transfer that failed: with file
 * technology 1 as a new RCS file transfer to the transfer's peer, with the MMS technologies
 * ([FileTransferTechSelector.FILE_TECH_MMS]) by opening the peer's SMS/MMS chat with the file
 * attached.
 */
class FileTransferResendHandler(@JvmField val fragment: BaseChatFragment) {

    /** Sends the file of [info] (the transfer of the history [entry]) again with file technology [fileTech]. */
    fun resend(fileTech: Int, info: FileTransferInfo, entry: HistoryEntry) {
        val peer = info.peer
        val path = info.filePath?.path
        AppLog.info(fragment.logTag, "resend", "id=${info.id} tech=$fileTech peer=$peer entry=${entry.historyId}")
        if (peer == null || path.isNullOrEmpty()) {
            AppLog.warn(fragment.logTag, "resend", "Nothing to send again. id=${info.id}")
            return
        }
        if (fileTech == 1) {
            COMLibApp.comLibInstance().apis().conversation().sendFile({ transfer ->
                AppLog.debug(fragment.logTag, "resend", "New transfer ${transfer.id} for ${info.id}")
            }, peer, path, info.fileType, info.fileName)
            return
        }
        val context = fragment.context ?: return
        val file = if (path.startsWith(File.separator)) File(path) else File(com.dortatra.wcl.sdk.filestore.FileStore.fullpath(path))
        val attachments = arrayListOf(Uri.fromFile(file))
        fragment.startActivity(IntentCreator.createChatIntentWithAttachments(context, peer, true, null, -1, false, null, attachments))
    }
}
