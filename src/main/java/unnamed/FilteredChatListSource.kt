package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.api.HistoryAPI

/**
 * The conversations of the chat list [chatList] (not hidden, not spam, of its counted types)
 * that pass [filter]. The last load is kept for the unread counts and uris asked of it.
 */
class FilteredChatListSource(
    @JvmField val chatList: ChatList,
    @JvmField val filter: ChatListFilter
) : ChatListDataSource {

    @Volatile
    private var entries: List<HistoryChatListEntry>? = null

    override fun getUnreadCount(id: ConversationId): Int =
        entries?.firstOrNull { ConversationId(it.getURI()) == id }?.getUnreadCount() ?: 0

    override fun getChatListUris(): ArrayList<*>? = entries?.mapTo(ArrayList()) { it.getURI() }

    override fun loadChatList(limit: Int, callback: HistoryAPI.ChatListLoadedCallback) {
        val config = chatList.config
        val historyFilter = HistoryFilter()
        historyFilter.setTypes(if (config.types != 0) config.types else HistoryTypes.chatListTypes(false))
        historyFilter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN)
        historyFilter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM)
        historyFilter.setOffset(0L)
        ComLibApis.history().loadChatList(HistoryAPI.ChatListLoadedCallback { list ->
            var result = (list ?: emptyList()).filter { filter.accepts(it) }
            if (limit > 0 && result.size > limit) {
                result = result.subList(0, limit)
            }
            entries = result
            callback.onChatListLoaded(result)
        }, historyFilter)
    }
}
