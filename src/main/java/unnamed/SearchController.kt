package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFTSFilter
import com.dortatra.wcl.HistoryFilter
import java.util.Locale

/**
 * Searches the chat list: loads the conversations the [historyFilter] takes and keeps those whose
 * peer name or one of whose messages (found by the engine's full text search) contains the
 * searched text, a page at a time, for the
 * [ChatListCallback] of the search. One search runs at a time: a new one replaces the running
 * one, and [cancel] drops it, so its results are never delivered.
 *
 * @param historyFilter the filter of the regular chat list
 * @param searchFilter  the filter of the full text search (its types are the searched ones)
 * @param callTypes     the call log entry types that also count as messages
 */
class SearchController(
    @JvmField val historyFilter: HistoryFilter,
    @JvmField val searchFilter: HistoryFTSFilter,
    @JvmField val callTypes: Int
) {
    /** A search asked for and not yet answered. */
    class Request(
        @JvmField val query: String,
        @JvmField val mode: Int,
        @JvmField val offset: Int,
        @JvmField val count: Int,
        @JvmField val includeHistory: Boolean,
        @JvmField val includeContacts: Boolean,
        @JvmField val callback: ChatListCallback
    )

    /** Guards [currentRequest]. */
    @JvmField
    val lock = Any()

    /** The running search, or null; read and written under [lock]. */
    @JvmField
    var currentRequest: Request? = null

    /** The results of the last search that were not taken yet, or null. */
    @JvmField
    var pendingResult: ArrayList<SearchResult>? = null

    /** The conversations loaded for the running search. */
    @JvmField
    var chats: ArrayList<*>? = null

    /**
     * Starts a search of [query], replacing the running one.
     *
     * @param mode            0 for no search, 1 for a search of names only, 2 for names and messages
     * @param offset          the index of the first result to deliver
     * @param count           the most results to deliver
     * @param includeHistory  whether conversations are searched
     * @param includeContacts whether peers are matched by their contact names
     */
    fun search(
        query: String,
        mode: Int,
        offset: Int,
        count: Int,
        includeHistory: Boolean,
        includeContacts: Boolean,
        callback: ChatListCallback
    ) {
        val request = Request(query, mode, offset, count, includeHistory, includeContacts, callback)
        synchronized(lock) {
            currentRequest = request
            pendingResult = null
        }
        AppLog.debug(TAG, "search", "query=$query mode=$mode offset=$offset count=$count")
        if (mode == 0 || !includeHistory) {
            chats = ArrayList<HistoryChatListEntry>()
            updateResults()
            return
        }
        val filter = HistoryFilter()
        filter.setTypes(historyFilter.getTypes() or searchFilter.getTypes() or callTypes)
        filter.setHiddenFilter(historyFilter.getHiddenFilter())
        filter.setSpamFilter(historyFilter.getSpamFilter())
        filter.setFlags(historyFilter.getFlags())
        filter.setOffset(0L)
        filter.setCount(0L)
        ComLibApis.history().loadChatList(ChatListLoadListener(this), filter)
    }

    /**
     * Matches the loaded conversations against the running search and delivers a page: those
     * whose peer name holds the text, then (in mode 2) those of the messages the engine's full
     * text search of [searchFilter] finds, one result a message.
     */
    fun updateResults() {
        val request = synchronized(lock) { currentRequest } ?: return
        val needle = request.query.lowercase(Locale.getDefault())
        val matches = ArrayList<SearchResult>()
        val others = HashMap<ConversationId, HistoryChatListEntry>()
        for (item in chats ?: ArrayList<Any>()) {
            val chat = item as? HistoryChatListEntry ?: continue
            val uri = chat.getURI()
            val name = if (request.includeContacts) ContactUtils.getDisplayName(uri) else null
            if (!name.isNullOrEmpty() && name.lowercase(Locale.getDefault()).contains(needle)) {
                matches.add(SearchResult(chat.toHistoryEntry(), chat, null))
            } else {
                others[ConversationId(uri)] = chat
            }
        }
        if (request.mode < 2) {
            deliver(request, matches)
            return
        }
        searchFilter.setCount(if (request.count <= 0) 0L else (request.offset + request.count).toLong())
        ComLibApis.history().searchFTS({ found ->
            for (match in found) {
                others[ConversationId(match.getEntry().getURI())]?.let { matches.add(SearchResult(match.getEntry(), it, match)) }
            }
            deliver(request, matches)
        }, request.query, searchFilter)
    }

    /** Delivers the page of [matches] that [request] asks for, unless another search replaced it. */
    private fun deliver(request: Request, matches: ArrayList<SearchResult>) {
        val from = request.offset.coerceIn(0, matches.size)
        val to = if (request.count <= 0) matches.size else (from + request.count).coerceAtMost(matches.size)
        val page = ArrayList(matches.subList(from, to))
        synchronized(lock) {
            if (currentRequest !== request) {
                return
            }
            currentRequest = null
            pendingResult = page
        }
        request.callback.onSearchCompleted(request.query, request.offset, request.count, page)
    }

    /** Drops the running search: its results are not delivered. */
    fun cancel() {
        synchronized(lock) {
            currentRequest = null
        }
    }

    companion object {
        private const val TAG = "SearchController"
    }
}
