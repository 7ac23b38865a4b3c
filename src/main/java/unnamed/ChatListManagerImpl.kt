package unnamed

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dortatra.wcl.ConversationId
import com.ixvano.android.msg.chats.chatlist.ChatListManager
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the registered chat lists ([ConversationListenerHolder]s): loads the conversations and
 * unread counts of each with its filter, and hands them the rows that changed.
 */
class ChatListManagerImpl {

    /** The registered chat lists. */
    @JvmField
    val chatLists: MutableList<ConversationListenerHolder> = ArrayList()

    /** The chat list pages shown now ([ChatListTabFragment]), which [reload] loads again too. */
    @JvmField
    val shownPages: MutableSet<ChatList.Observer> = CopyOnWriteArraySet()

    /** Met once every registered chat list has its conversations loaded (tasks on the chat lists wait for it). */
    @JvmField
    val readyCondition: TaskCondition = object : TaskCondition {
        override fun isMet(): Boolean = chatLists.all { it.ready }
    }

    /**
     * Loads again the conversations of [holder] with its filter; it is ready once they are in,
     * and then [onLoaded] runs (on the thread that loaded them).
     */
    @JvmOverloads
    fun refreshChatList(holder: ConversationListenerHolder, onLoaded: Runnable? = null) {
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
            onLoaded?.run()
            AppLog.debug(TAG, "refreshChatList", "chatList=${holder.settings.id} entries=${entries.size}")
        }, filter)
    }

    /**
     * Registers a chat list of its own with the config [state] (its filter, counted types and
     * sort) and starts loading its conversations. Changes to the list load it again; a removed
     * conversation leaves it at once. [unregisterList] ends it.
     */
    fun registerList(state: ChatListSortState): ConversationListenerHolder {
        val holder = ConversationListenerHolder(state, UnreadCountStore(), object : ChatListDelegate {
            override fun handleUpdate(holder: ConversationListenerHolder, action: Int, type: Int, update: ChatUpdate) {
                refreshChatList(holder)
            }

            override fun removeEntry(holder: ConversationListenerHolder, uri: URI, notify: Boolean) {
                val store = holder.countStore
                val id = ConversationId(uri)
                store.counts.remove(id)
                store.entries = store.entries?.filter { ConversationId(it.getURI()) != id }
                if (notify) {
                    refreshChatList(holder)
                }
            }
        })
        synchronized(chatLists) {
            chatLists.add(holder)
        }
        AppLog.debug(TAG, "registerList", "chatList=${state.id}")
        refreshChatList(holder)
        return holder
    }

    /** Ends the chat list [holder] registered by [registerList]; null is ignored. */
    fun unregisterList(holder: ConversationListenerHolder?) {
        if (holder == null) {
            return
        }
        synchronized(chatLists) {
            chatLists.remove(holder)
        }
        holder.ready = false
        AppLog.debug(TAG, "unregisterList", "chatList=${holder.settings.id}")
    }

    /**
     * Registers [ChatListReceiver] for the local broadcast [ACTION_LOAD_CHAT] (chats were loaded
     * into the history, as after a restore): the chat lists load again.
     */
    fun registerReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(ChatListReceiver(), IntentFilter(ACTION_LOAD_CHAT))
    }

    /** Loads again the conversations of every registered chat list and of the pages shown. */
    fun reload() {
        AppLog.debug(TAG, "reload", "chatLists=${chatLists.size} pages=${shownPages.size}")
        for (holder in chatLists) {
            refreshChatList(holder)
        }
        for (page in shownPages) {
            page.onConfigChanged(ChatListManager.getMainChatList())
        }
    }

    /**
     * Loads again the row of the conversation [conversationId]: the chat lists are loaded again
     * with their filters, which brings that conversation's last entry and unread count.
     */
    fun reloadConversation(conversationId: String?) {
        AppLog.debug(TAG, "reloadConversation", "conversationId=$conversationId")
        reload()
    }

    companion object {
        private const val TAG = "ChatListManagerImpl"

        /** The local broadcast telling that chats were loaded into the history. */
        const val ACTION_LOAD_CHAT = "action.load.chat"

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
