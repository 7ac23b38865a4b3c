package unnamed

import com.dortatra.wcl.HistoryEntry

/** A message of a conversation as a [ConversationView] is told of it: its history entry. */
class MessageEntry(@JvmField val historyEntry: HistoryEntry) {
    override fun toString(): String = "MessageEntry{$historyEntry}"
}
