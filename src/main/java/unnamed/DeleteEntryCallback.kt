package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import java.util.concurrent.CountDownLatch

/**
 * Told how the delete of [entry] of the chat with [uri] ended, during a revoke and resend of the
 * chat's entries ([MultiTaskRunnable5]); counts [latch] down, which the job waits on.
 */
class DeleteEntryCallback(
    val handler: SingleChatRevokeHandler,
    val entry: HistoryEntry,
    val latch: CountDownLatch,
    val uri: URI?
) {
    /** The entry was deleted from the history ([success]) or not. */
    fun onEntryDeleted(success: Boolean) {
        AppLog.debug("SingleChatRevokeHandler", "processDeleteRevokeResendEntries.onDeleted",
            "uri=$uri entry=" + LogFormatter.describe(entry) + " success=$success")
        latch.countDown()
    }
}
