package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI
import java.util.concurrent.CountDownLatch

/**
 * Told how the revoke of [entry] of the chat with [uri] ended, during a revoke and resend of the
 * chat's entries ([MultiTaskRunnable5]); counts [latch] down, which the job waits on.
 */
class RevokeEntryCallback(
    val handler: SingleChatRevokeHandler,
    val entry: HistoryEntry,
    val latch: CountDownLatch,
    val uri: URI?
) : ConversationAPI.RevokeCallback {
    override fun onRevoke(success: Boolean) {
        AppLog.debug("SingleChatRevokeHandler", "processRevokeAndResendEntries.onRevoke",
            "uri=$uri entry=" + LogFormatter.describe(entry) + " success=$success")
        latch.countDown()
    }
}
