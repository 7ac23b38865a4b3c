package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/** Told when the file of entry [historyId] of the chat with [uri] was sent again; tells [handler]. */
class FileResendCallback(
    val handler: SingleChatRevokeHandler,
    val uri: URI?,
    val historyId: HistoryID
) : FileTransferListener {
    override fun onCompleted() {
        handler.onResendResult(uri, historyId, true, null)
    }
}
