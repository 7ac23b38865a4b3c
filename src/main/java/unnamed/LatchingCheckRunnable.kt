package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI

/**
 * Checks the SMS latching of the chat with [uri] against its latest SMS/MMS content from the peer (of [entries]):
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
        val latest = entries.filter { isLatchingContent(it) }.maxByOrNull { it.historyTimestamp.time }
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

    /** Whether [entry] is what the [controller] latches on: a message or file (or location) the peer sent by SMS/MMS. */
    private fun isLatchingContent(entry: HistoryEntry): Boolean = when (val data = (entry as? HistoryEntryData)?.data) {
        is ChatMessage -> data.incoming && FileTransferTechUtils.isEndToEndMessageTech(data.tech)
        is FileTransferInfo -> data.isIncoming && FileTransferTechUtils.isEndToEndFileTransferTech(data.tech)
        else -> false
    }
}

/** The SMS latching controller, under the name its log tag uses. */
typealias LatchingControllerImpl = SmsLatchingController
