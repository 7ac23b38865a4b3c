package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

/**
 * Tells [handler] that revoking [entry] of the chat with [uri] succeeded ([STATE_REVOKED]) or
 * failed ([STATE_FAILED]).
 */
class RevokeNotifyTask(
    private val handler: SingleChatRevokeHandler,
    private val uri: URI,
    private val entry: HistoryEntry,
    private val success: Boolean,
) : Runnable {
    override fun run() {
        handler.notifyRevokeStatusChanged(uri, if (success) STATE_REVOKED else STATE_FAILED)
    }

    companion object {
        const val STATE_FAILED = 0
        const val STATE_REVOKED = 1
    }
}
