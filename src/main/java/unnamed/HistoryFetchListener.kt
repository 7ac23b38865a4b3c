package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.HistoryAPI

/**
 * Gets the history of a group chat loaded for [loader] and hands the ids of its entries, in the
 * order loaded, to [callback].
 */
class HistoryFetchListener(
    @JvmField val loader: GroupChatHistoryLoader,
    @JvmField val callback: MessagesCallback,
) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>?) {
        val ids = entries.orEmpty().mapNotNull { it.historyId }
        AppLog.debug("GroupChatHistoryLoader", "fetchMessages.onChatLoaded", "uri=${loader.chatUri} entries=${ids.size}")
        callback.onMessagesLoaded(ids)
    }
}
