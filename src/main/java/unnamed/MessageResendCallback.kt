package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

/**
 * Sends again, once its recipient is resolved, the text message [entry] of the chat with [uri]
 * that was revoked: as SMS from the SIM slot resolved; [handler] is told the result.
 */
class MessageResendCallback(
    val handler: SingleChatRevokeHandler,
    val uri: URI?,
    val entry: HistoryEntry
) : RecipientResolveCallback {
    override fun onResolved(to: URI, text: String, mimeType: MediaType, simSlotId: Int) {
        val peer = URI.Builder.setSlotParameter(to, simSlotId)
        val message = COMLibApp.comLibInstance().apis().conversation().sendMessage(peer, text, mimeType, 2)
        handler.onResendResult(uri, entry.historyId, message.state != ChatMessage.State.STATE_FAILED, null)
    }

    override fun onCancelled() {
        handler.onResendResult(uri, entry.historyId, false, null)
    }
}
