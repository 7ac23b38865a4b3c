package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID

/**
 * Runs, off the event thread, the handling of an item added to a conversation: [kind] 0 tells the
 * [GroupChatCreationListener] [value] that the group chat [target] (a GroupChatInfo, or null) was
 * created; [kind] 4 tells the view of the conversation session [target] that [value] (a
 * [ChatMessage]) was received.
 */
class MessageAddedRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val value: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // A group chat was created: the listener gets the group as the cache keeps it.
                val info = target as com.dortatra.wcl.GroupChatInfo?
                val listener = value as GroupChatCreationListener
                listener.onGroupChatCreated(if (info == null) null else CallGroupManager.getInstance().getCallGroup(info))
            }
            4 -> {
                val session = target as BaseConversationController
                val message = value as ChatMessage
                val entry: HistoryEntry = HistoryEntryUtils.findEntry(HistoryID(1, message.id))
                    ?: HistoryEntryData(HistoryID(1, message.id), message.peer, message.timestamp, false, message)
                session.view?.onMessageReceived(MessageEntry(entry))
            }
            else -> AppLog.warn("MessageAddedRunnable", "run", "unknown kind=$kind")
        }
    }
}
