package unnamed

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment
import com.ixvano.android.msg.chats.chatlist.ChatListManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * A page of the chat list screen. Its argument "CHAT_LIST_MODE" picks the conversations it shows:
 * 0 all of them (only those with contacts while the unknown senders filter is on), 1 those of
 * unknown senders, 2 the junk ones. It shows them the way the main chat list is sorted, pinned
 * conversations first, and loads them again when that sort changes.
 */
open class ChatListTabFragment : ChatListFragment(), ChatList.Observer, SwipeRefreshLayout.OnRefreshListener {

    /** Whether list loads are ignored until the next load is asked for. */
    private var updatesPaused = false

    /** The conversations shown by this page (see the class comment). */
    val chatListMode: Int
        get() = arguments?.getInt("CHAT_LIST_MODE", MODE_ALL) ?: MODE_ALL

    /** Conversations of the main list can be hidden. */
    override fun canHide(): Boolean = true

    override fun onResume() {
        super.onResume()
        // A chat action that reached the main screen before its list existed is carried out by
        // the page shown, once.
        val action = pendingAction ?: return
        pendingAction = null
        if ((parentFragment as? ChatListTabNavFragment)?.getChatListFragment() !== this) {
            return
        }
        (activity as? TabNavActivity)?.pendingAction = null
        handleAction(activityArguments ?: Bundle(), action)
    }

    override fun pauseUpdates() {
        updatesPaused = true
    }

    override fun setupMenu(toolbar: CustomToolbar) {
        toolbar.inflateMenu(R.menu.chat_list_menu)
    }

    override fun onSubscribeEvents() {
        MainChatList.instance.observer = this
        ChatListManager.getInstance().shownPages.add(this)
    }

    override fun onUnsubscribeEvents() {
        MainChatList.instance.removeObserver(this)
        ChatListManager.getInstance().shownPages.remove(this)
    }

    /** A pull on the list loads it again. */
    override fun onRefresh() {
        loadChats(true)
    }

    override fun onConfigChanged(chatList: ChatList) {
        runOnUi(Runnable { loadChats(true) })
    }

    override fun createPresenter(): ChatListPresenter = ChatListTabController(this)

    override fun getAllUris(): List<URI> = adapter?.entries?.mapNotNull { it.uri } ?: emptyList()

    /** The user looks at this list: the unchecked messages of its conversations are checked. */
    override fun onTabVisible() {
        getAllUris().forEach { UncheckedMessagesManager.markAsCheckedByUri(it) }
    }

    override fun getSelectableCount(): Int = getAllUris().size

    override fun showLoadingState(loading: Boolean) {
        val empty = (adapter?.itemCount ?: 0) == 0
        loadingText?.visibility = if (loading && empty) View.VISIBLE else View.GONE
        emptyStateWrapper?.visibility = if (!loading && empty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun searchIncludesContacts(): Boolean = true

    override fun showsAllTypes(): Boolean = false

    /** Narrows the history filter of the list to the conversations of this page. */
    open fun configureFilter(filter: HistoryFilter) {
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN)
    }

    override fun loadEntries(limit: Int, reset: Boolean) {
        updatesPaused = false
        val filter = createHistoryFilter()
        filter.setCount(limit.toLong())
        configureFilter(filter)
        val mode = chatListMode
        ComLibApis.history().loadChatList(HistoryAPI.ChatListLoadedCallback { list ->
            onChatListLoaded(list ?: emptyList(), mode, reset)
        }, filter)
    }

    override fun refreshEntriesInfo() {
        refreshVisibleItems()
    }

    /** Whether the conversation belongs in this page. */
    open fun accepts(chat: HistoryChatListEntry, mode: Int): Boolean {
        val uri = chat.getURI()
        val junk = BlackListState.isJunk(uri)
        return when (mode) {
            MODE_JUNK -> junk
            MODE_UNKNOWN -> !junk && !chat.isGC() && ContactUtils.getDisplayName(uri) == null
            else -> !junk && (!ChatPeerUtils.isUnknownFilterEnabled() || chat.isGC() || ContactUtils.getDisplayName(uri) != null)
        }
    }

    private fun onChatListLoaded(list: List<HistoryChatListEntry>, mode: Int, reset: Boolean) {
        val pinned = PinnedConversations.pinnedIds
        val sortMode = MainChatList.instance.config.sortMode
        val entries = list.filter { accepts(it, mode) }.map { ChatListEntryFactory.createEntry(it) }
        val sorted = entries.sortedWith(
            compareByDescending<ChatListEntry> { pinned.contains(ConversationIds.fromUri(it.uri)) }
                .thenByDescending { sortMode == ChatListManager.SORT_UNREAD && it.unreadCount > 0 }
                .thenByDescending { it.date?.time ?: 0L })
        runOnUi(Runnable {
            if (updatesPaused || isSearching()) {
                return@Runnable
            }
            val list = adapter ?: return@Runnable
            if (reset) {
                recyclerView?.scrollToPosition(0)
            }
            list.setEntries(sorted)
            showLoadingState(false)
            onChatsLoaded()
            ShortcutsManager.instance.buildShortcuts(4)
        })
    }

    companion object {
        const val MODE_ALL = 0
        const val MODE_UNKNOWN = 1
        const val MODE_JUNK = 2
    }
}
