package unnamed

import com.dortatra.wcl.HistoryEntryData

/** Makes the items a history screen lists from the history entries. */
object MessageItemFactory {
    @JvmStatic
    fun create(entry: HistoryEntryData, fragment: ChatHistoryFragment): ChatHistoryItem =
        ChatHistoryItem(entry, fragment.conversationId)
}
