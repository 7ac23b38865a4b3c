package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.api.HistoryAPI

/**
 * Keeps the registered chat lists ([ConversationListenerHolder]s): loads the conversations and
 * unread counts of each with its filter, and hands them the rows that changed.
 */
class ChatListManagerImpl {

    /** The registered chat lists. */
    @JvmField
    val chatLists: MutableList<ConversationListenerHolder> = ArrayList()

    /** Met once every registered chat list has its conversations loaded (tasks on the chat lists wait for it). */
    @JvmField
    val readyCondition: TaskCondition = object : TaskCondition {
        override fun isMet(): Boolean = chatLists.all { it.ready }
    }

    /** Loads again the conversations of [holder] with its filter; it is ready once they are in. */
    fun refreshChatList(holder: ConversationListenerHolder) {
        val filter = holder.settings.filter ?: HistoryFilter().also { it.setTypes(holder.settings.types) }
        ComLibApis.history().loadChatList(HistoryAPI.ChatListLoadedCallback { list ->
            val entries: List<HistoryChatListEntry> = list ?: emptyList()
            val store = holder.countStore
            store.counts.clear()
            for (entry in entries) {
                store.counts[ConversationId(entry.getURI())] = entry.getUnreadCount()
            }
            store.entries = entries
            holder.ready = true
            Logger3.debug(TAG, "refreshChatList", "chatList=${holder.settings.id} entries=${entries.size}")
        }, filter)
    }

    /** Loads again the conversations of every registered chat list. */
    fun reload() {
        Logger3.debug(TAG, "reload", "chatLists=${chatLists.size}")
        for (holder in chatLists) {
            refreshChatList(holder)
        }
    }

    /**
     * Loads again the row of the conversation [conversationId]: the chat lists are loaded again
     * with their filters, which brings that conversation's last entry and unread count.
     */
    fun reloadConversation(conversationId: String?) {
        Logger3.debug(TAG, "reloadConversation", "conversationId=$conversationId")
        reload()
    }

    companion object {
        private const val TAG = "ChatListManagerImpl"

        /** The single manager. */
        @JvmField
        val instance = ChatListManagerImpl()

        /**
         * Hands the changed [entries] to the chat list of [holder]: each replaces the row of its
         * conversation among the rows shown, or is added to them.
         */
        @JvmStatic
        fun dispatchEntries(holder: ConversationListenerHolder, entries: List<ChatListEntry>) {
            @Suppress("UNCHECKED_CAST")
            val visible = holder.visible as MutableList<Any?>
            synchronized(visible) {
                for (entry in entries) {
                    val uri = entry.uri
                    val index = visible.indexOfFirst { it is ChatListEntry && uri != null && ConversationIds.matches(it.uri, uri) }
                    if (index >= 0) {
                        visible[index] = entry
                    } else {
                        visible.add(entry)
                    }
                }
            }
        }

        /** Same as [dispatchEntries], for a list of any rows: those that are no [ChatListEntry] are skipped. */
        @JvmStatic
        fun notifyEntriesChanged(holder: ConversationListenerHolder, entries: List<*>) {
            dispatchEntries(holder, entries.filterIsInstance<ChatListEntry>())
        }

        /** Hands the rows of the changed [items] to the chat list of [holder] (see [dispatchEntries]). */
        @JvmStatic
        fun notifyItemsChanged(holder: ConversationListenerHolder, items: List<ChatListItem>) {
            dispatchEntries(holder, items.map { it.row })
        }

        /** Hands [events] to the listeners of the chat list of [holder]. */
        @JvmStatic
        fun notifyListeners(holder: ConversationListenerHolder, events: List<ChatListEvent>) {
            for (listener in holder.listeners) {
                listener.onChatListEvents(events)
            }
        }
    }

    /** The registered chat lists (the same list as [chatLists]). */
    @JvmField
    val listeners: ArrayList<ConversationListenerHolder> = chatLists as ArrayList<ConversationListenerHolder>
}
