package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.api.HistoryAPI

/**
 * Loads the chat list of the history that matches [dataSource] once ([load]) and serves it in
 * pages ([getChatList], through [ChatListLoadTask]); pages asked for before the list arrived wait
 * in [pendingRequests] and are answered when it arrives.
 */
class ChatListLoader(@JvmField @Volatile var dataSource: HistoryFilter?) : HistoryAPI.ChatListLoadedCallback {

    /** Whether the list has arrived. */
    @JvmField
    @Volatile
    var loaded = false

    /** The pages asked for before the list arrived, in order. */
    @JvmField
    val pendingRequests: MutableList<PendingChatListRequest> = ArrayList()

    private var chatList: List<HistoryChatListEntry> = emptyList()

    /** Asks the history for the chat list (nothing without a [dataSource]). */
    fun load() {
        val filter = dataSource ?: return
        HistoryApiProvider.get().loadChatList(this, filter)
    }

    override fun onChatListLoaded(chatList: List<HistoryChatListEntry>) {
        val waiting: List<PendingChatListRequest>
        synchronized(this) {
            this.chatList = ArrayList(chatList)
            loaded = true
            waiting = ArrayList(pendingRequests)
            pendingRequests.clear()
        }
        for (request in waiting) {
            request.callback.onChatListLoaded(getChatList(request.offset, request.limit))
        }
    }

    /** The [limit] chats from [offset] (fewer at the end of the list; all from [offset] for a negative limit). */
    @Synchronized
    fun getChatList(offset: Int, limit: Int): List<HistoryChatListEntry> {
        val from = offset.coerceIn(0, chatList.size)
        val to = if (limit < 0) chatList.size else (from + limit).coerceAtMost(chatList.size)
        return ArrayList(chatList.subList(from, to))
    }
}
