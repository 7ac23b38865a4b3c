/*
 * Reacts to the loaded chat history for conversationUri. Empty history calls sendQuickReply(true)
 * at once. Any entries go to LatchingCheckRunnable, scheduled on the strand named
 * LatchingControllerImpl.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

class SmsLatchingChatLoadedCallback(
    @JvmField val callback: ChatNotificationCallback?,
    @JvmField val controller: LatchingControllerImpl,
    @JvmField val conversationUri: URI
) : HistoryAPI.ChatLoadedCallback {
    override fun onChatLoaded(list: List<HistoryEntry>) {
        Logger.info("LatchingControllerImpl", "internalCheckSMSLatchingState.loadChat", "list size=${list.size}")
        val isListEmpty = ListUtils.isEmpty(list)
        if (isListEmpty) {
            // With no callback, an empty history does nothing.
            if (callback != null) {
                callback.sendQuickReply(true)
            }
        } else {
            val builder = Task.TaskBuilder("LatchingControllerImpl" + ".internalCheckSMSLatchingState")
            val strand = Strand.Factory.forName("LatchingControllerImpl")
            builder.strand = strand
            // The runnable gets the same callback, which may be null.
            val runnable = LatchingCheckRunnable(controller, list, conversationUri, callback)
            builder.runnable = runnable
            TaskScheduler.schedule(builder)
        }
    }
}
