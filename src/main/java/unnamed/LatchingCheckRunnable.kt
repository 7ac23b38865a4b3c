package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

/**
 * Checks the SMS latching of the chat with [uri] against its latest history entry (of [entries]):
 * an entry the [controller] has not handled yet goes through its latching check, which answers
 * [callback]; otherwise [callback] sends the quick reply at once.
 */
class LatchingCheckRunnable(
    private val controller: SmsLatchingController,
    private val entries: List<HistoryEntry>,
    private val uri: URI,
    private val callback: ChatNotificationCallback?
) : Runnable {

    override fun run() {
        val latest = entries.maxByOrNull { it.historyTimestamp.time }
        if (latest == null) {
            callback?.sendQuickReply(true)
            return
        }
        val entry = LatchEntryInfo(latest.historyId, latest.historyTimestamp, false)
        if (controller.isSmsLatchEntryHandled(uri, entry)) {
            callback?.sendQuickReply(true)
        } else {
            controller.onXmsContentReceivedInternal(uri, callback)
        }
    }
}

/** The SMS latching controller, under the name its log tag uses. */
typealias LatchingControllerImpl = SmsLatchingController
