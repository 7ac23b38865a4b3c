/*
 * Receives the result of revoking one history entry of a single chat. It logs the result, counts
 * the shared latch down and then submits a separate task that passes the outcome to the handler.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI
import java.util.concurrent.CountDownLatch

class RevokeAndNotifyCallback(
    private val parentHandler: SingleChatRevokeHandler,
    private val historyEntry: HistoryEntry,
    private val countDownLatch: CountDownLatch,
    private val uri: URI,
) : ConversationAPI.RevokeCallback {
    override fun onRevoke(success: Boolean) {
        AppLog.info(
            "SingleChatRevokeHandler",
            "processRevokeAndResendEntries.revokeEntry",
            "entry=" + HistoryEntryFormatter.toLogString(historyEntry) + " success=" + success
        )
        // The latch is counted down before the notification is queued, so a waiter is released
        // even if submitting the task fails.
        countDownLatch.countDown()
        // Notify the handler about the revoke result on a separate task
        val builder = TaskSpec.Builder("SingleChatRevokeHandler.processRevokeAndResendEntriesNotify")
        builder.priority = 5
        // The task turns success into STATE_REVOKED (1) and failure into STATE_FAILED (0).
        builder.runnable = RevokeNotifyTask(parentHandler, uri, historyEntry, success)
        TaskDispatcher.submit(builder)
    }
}
