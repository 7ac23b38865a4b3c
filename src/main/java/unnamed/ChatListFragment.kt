/*
 * Base fragment for a chat list screen: it binds a ChatListAdapter to a ListRecyclerView, loads
 * pages of conversations through the abstract loadEntries, and runs text searches through a
 * SearchController whose results come back in onSearchCompleted. Callbacks from the chat, contact,
 * presence, mute, block and sync managers are turned into runnables posted with runOnUi, which
 * then update single rows or reload the list. Selection lives in selectedUris: a long press, or a
 * click while action mode is shown, fills it, updateActionModeMenu derives the toolbar actions
 * from it, and onDestroyActionMode empties it. onActivityCreated must run before onResume, because
 * it creates the adapter, presenter, search controller and helpers that onResume registers and
 * onPause unregisters.
 */
package unnamed

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.chats.SyncManager
import com.ixvano.android.msg.chats.chatlist.ChatListManager
import com.ixvano.android.msg.chats.counters.UnreadCounterManager
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.ixvano.android.msg.chats.revoke.RevokeManager
import com.ixvano.android.msg.chats.ui.HiddenConversationsActivity
import com.ixvano.android.msg.components.fab.CustomFabContainer
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.locale.LocaleManager
import com.ixvano.android.msg.notifications.NotificationController
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.settings.ui.SettingsListActivity
import com.ixvano.android.msg.utils.ScreenUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FTSMatch
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryFTSFilter
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall
import com.dortatra.wcl.api.report.ReportGenericData
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.dortatra.wcl.util.StringUtils
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Objects

/**
 * Fragment base class that displays the list of exchanged messages
 */
abstract class ChatListFragment : WmcBaseFragment(),
    ChatListListener,
    UnreadCountListener,
    ContactsChangeListener,
    ChatListCallback,
    ContactUpdateListener,
    FragmentCallback,
    MenuItem.OnActionExpandListener,
    Toolbar.OnMenuItemClickListener,
    View.OnClickListener,
    View.OnLongClickListener,
    ChatEventListener,
    ScrollListener,
    RegistryListener,
    GroupChatConfig.Listener,
    ChatStateListener,
    MenuActionListener,
    ChatbotListener,
    MuteStateListener,
    BlockStateListener,
    SyncListener,
    PlatformService.SIMSlotInfoChangedEventCallback,
    ConversationAPI.EventFileTransferChangedCallback,
    RevokeListener,
    TimeChangeNotifier.Listener,
    PresenceListener,
    CapabilitiesListener,
    SettingsListener {
    /** Action received from TabNavActivity, handled once the fragment is available */
    var pendingAction: String? = null
    /** The arguments received from TabNavActivity together with the pending action */
    var activityArguments: Bundle? = null
    /** Subscription for the event of file transfer changed */
    var fileTransferSubscription: EventSubscription? = null
    /** Observer that shows the empty state when all the adapter items are removed */
    var adapterDataObserver: RecyclerView.AdapterDataObserver? = null
    /** Presenter instance */
    var presenter: ChatListPresenter? = null
    /** ListRecyclerView scroll listener */
    var scrollListener: ChatListScrollListener? = null
    /** Helper that handles the location share actions */
    var locationShareHelper: LocationShareHelper? = null
    /** Controller that handles the chat list search */
    var searchController: SearchController? = null
    /** The current search query */
    var searchQuery: String? = null
    /** The offset of the current search */
    var searchOffset = 0
    /** Tracker that retrieves the chat unread counts */
    var unreadCountTracker: UnreadCountTracker? = null
    /** Listener that updates the search controller when the call log messages setting changes */
    var settingListener: SettingChangeListener? = null
    /** The layout container of empty state */
    var emptyStateWrapper: View? = null
    /** The label of empty state */
    var emptyStateLabel: TextView? = null
    /** The loading text */
    var loadingText: TextView? = null
    /** ChatListAdapter instance */
    @JvmField var adapter: ChatListAdapter? = null
    /** Recycler view that shows the list of chats */
    @JvmField var recyclerView: ListRecyclerView? = null
    /** Whether the time must be displayed in 24H format */
    var is24HourFormat = false
    /** Number of active SIM cards, compared on SIM changes to decide whether the list must be refreshed */
    var activeSimCount = 0
    /** Selected thread uris */
    @JvmField
    var selectedUris = ArrayList<URI>()
    /** Whether the components still have to be created */
    var firstLaunch = true
    /** How many entries should be loaded in the chat list */
    var loadLimit = -1
    /** Number of characters required for a valid search */
    val minSearchLength = Math.min(1, 1)
    /** Handler of the main thread */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Open and empty here, so a subclass can react when the chats have finished loading.
     */
    override fun onChatsLoaded() {}

    /**
     * Refreshes the visible entries.
     */
    fun refreshVisibleItems() {
        // Both views are checked for null because the adapter and recycler view are set to null in
        // onDestroy.
        val list = recyclerView
        if (list != null && adapter != null) {
            val first: Int = list.getFirstVisiblePosition()
            val last: Int = recyclerView!!.getLastVisiblePosition()
            // A list with no laid-out rows reports NO_POSITION, and then nothing is refreshed.
            if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                // The count is inclusive of both ends: with rows 3 to 9 visible, 9 - 3 + 1 = 7
                // rows starting at 3 are refreshed.
                adapter!!.notifyRangeRefreshed(first, last - first + 1)
            }
        }
    }

    /**
     * Final and empty, so post-call file transfer changes are ignored by every chat list built on
     * this class.
     */
    final override fun onPostCallFileTransferChanged(call: EnrichedCallingPostCall, info: FileTransferInfo) {}

    /**
     * Perform search
     *
     * @param query The query string
     */
    open fun onSearch(query: String) {
        // onSearchQueryChanged calls this hook after it stores the adapter filter and before the
        // controller search starts; the base version only logs.
        LogHelper.debugConcat("filter=", query, TAG, "onSearch")
    }

    final override fun onGroupChatPhotoChanged(uri: URI) {
        AppLog.debug(TAG, "onGroupChatPhotoChanged", "gcUri=$uri")
        // The callback may come from a background thread, so the row update is posted to the UI
        // thread.
        runOnUi(GroupChatPhotoRunnable(0, this, uri))
    }

    /**
     * Removes the uri of the given conversation from the selected uris.
     *
     * @param id The id of the conversation
     */
    fun removeSelectedUri(id: ConversationId) {
        // Only the first matching entry is removed; the loop stops there, which also keeps the
        // index valid after removeAt.
        for (i in selectedUris.indices) {
            if (ConversationIdUtils.isSameConversation(id, selectedUris[i])) {
                selectedUris.removeAt(i)
                break
            }
        }
    }

    /** Same as [updateActionModeMenu]. */
    fun updateMenuItems() = updateActionModeMenu()

    /**
     * Removes the last entry of type 3 from the adapter.
     */
    fun removeFooterEntry() {
        // The adapter is walked from the end, so only the footer closest to the bottom is removed.
        for (i in adapter!!.itemCount - 1 downTo 0) {
            val entry: ChatListEntry? = adapter!!.getEntry(i)
            if (entry != null && entry.getType() == ChatListEntry.TYPE_FOOTER) {
                adapter!!.removeEntry(i)
                break
            }
        }
    }

    /**
     * Like the other manager callbacks, the change is only logged here and the row update is
     * handed to the UI thread.
     */
    final override fun onEventPostCallStateChanged(call: EnrichedCallingPostCall, info: FileTransferInfo) {
        AppLog.debug(TAG, "onEventPostCallStateChanged", FileTransferFormatter.describe(info))
        runOnUi(PostCallRunnable(0, this, call))
    }

    /**
     * Update action mode menu.
     */
    fun updateActionModeMenu() {
        // The activity and toolbar are assumed to exist: activity!! throws if the fragment is
        // detached.
        val toolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar)
        // Multiple selection
        if (selectedUris.size > 1) {
            // With several conversations selected, the toolbar first keeps only delete visible;
            // block, hide, mark as read and select all are then switched again further down.
            toolbar.showOnlyActionModeMenuItems(listOf(R.id.action_delete))
            updateDeleteMenuItem(toolbar)
        } else if (selectedUris.size == 1) {
            val uri: URI = selectedUris[0]
            // If the single selected uri has no row in the adapter, the method returns here, so
            // the block, hide, mark-as-read and select-all items are left as they were.
            val entry: ChatListEntry = adapter!!.findEntry(uri) ?: return
            updateDeleteMenuItem(toolbar)
            // Only one of pin or unpin is made visible, chosen by whether the conversation id is
            // already in the pinned set.
            if (canLeaveGroupChat(entry)) {
                toolbar.setActionModeMenuItemVisibility(R.id.action_leave_group_chat, true)
            }
            if (canPin()) {
                val id: ConversationId? = ConversationIdUtils.fromUri(selectedUris[0])
                toolbar.setActionModeMenuItemVisibility(
                    if (PinnedConversations.pinnedIds.contains(id)) R.id.action_unpin_chat else R.id.action_pin_chat,
                    true
                )
            }
            // When mute is disabled both mute items are hidden; otherwise exactly one of mute or
            // unmute is shown, according to the muted state of this uri.
            if (canMute(entry)) {
                // Mute/Unmute
                if ((MuteManagerProvider.get() as MuteManagerImpl).isMuteEnabled()) {
                    if ((MuteManagerProvider.get() as MuteManagerImpl).isMuted(uri)) {
                        toolbar.setActionModeMenuItemVisibility(R.id.action_unmute, true)
                        toolbar.setActionModeMenuItemVisibility(R.id.action_mute, false)
                    } else {
                        toolbar.setActionModeMenuItemVisibility(R.id.action_mute, true)
                        toolbar.setActionModeMenuItemVisibility(R.id.action_unmute, false)
                    }
                } else {
                    toolbar.setActionModeMenuItemVisibility(R.id.action_unmute, false)
                    toolbar.setActionModeMenuItemVisibility(R.id.action_mute, false)
                }
            }
        }
        // Block/Unblock
        toolbar.setActionModeMenuItemVisibility(R.id.action_block, canBlock(selectedUris))
        // With no selection this part still runs, and canBlock returns false for an empty list.
        toolbar.setActionModeMenuItemVisibility(R.id.action_unblock, canUnblock(selectedUris))

        toolbar.setActionModeMenuItemVisibility(R.id.action_hide, canHide())
        toolbar.setActionModeMenuItemVisibility(R.id.action_unhide, canUnhide())

        // Mark as read
        if (this !is SpamChatListFragment && selectedUris.isNotEmpty()) {
            // Spam lists never show mark as read. The item stays visible but is enabled only if at
            // least one selected row has a positive unread count; rows missing from the adapter
            // count as read.
            toolbar.setActionModeMenuItemVisibility(R.id.action_mark_as_read, true)
            var hasUnreadMessages = false
            for (uri in selectedUris) {
                val entry: ChatListEntry? = adapter!!.findEntry(uri)
                if (entry == null || entry.unreadCount <= 0) {
                    continue
                }
                hasUnreadMessages = true
                break
            }
            toolbar.setActionModeMenuItemEnabled(R.id.action_mark_as_read, hasUnreadMessages)
        }
        // select all
        val selectableCount: Int = getSelectableCount()
        // Select all is hidden once everything selectable is selected. Example: with 5 selectable
        // rows and 5 selected it is hidden, with 3 selected it is shown, and with 0 selectable
        // rows it is never shown.
        toolbar.setActionModeMenuItemVisibility(
            R.id.action_select_all,
            selectableCount > 0 && selectedUris.size != selectableCount
        )
    }

    /**
     * Starts a search in history for the given text.
     *
     * @param query The query string
     * @param force Whether the search must be performed even if the query did not change
     */
    fun onSearchQueryChanged(query: String?, force: Boolean) {
        // Results are ignored while the fragment is not available, which also keeps
        // getToolbarSearchQuery from reading a toolbar that is gone.
        if (FragmentUtils.isAvailable(this)) {
            var searchMode = 1
            // By operator precedence this reads as force OR (the query differs from searchQuery
            // AND it matches the query shown in the toolbar). An unforced call whose text is no
            // longer in the toolbar is therefore dropped.
            if (force || !TextUtils.equals(searchQuery, query) && StringUtils.equals(query, getToolbarSearchQuery(), true)) {
                // Non-empty queries shorter than minSearchLength are ignored and searchQuery is
                // not updated; with minSearchLength equal to 1, every non-empty query passes.
                if (!TextUtils.isEmpty(query) && query!!.length < minSearchLength) {
                    return
                }
                searchQuery = query
                // An empty or null query leaves search mode: the adapter filter is cleared, the
                // pending controller request and result are dropped, and the normal list is
                // reloaded.
                if (TextUtils.isEmpty(query)) {
                    adapter!!.searchFilter = null
                    AppLog.debug(TAG, "onSearchRemoved", "")
                    val controller: SearchController = searchController!!
                    controller.cancel()
                    controller.pendingResult = null
                    loadChats(false)
                    return
                }
                // The same non-empty query is not searched twice while the adapter already shows
                // its results.
                if (!TextUtils.isEmpty(adapter!!.searchFilter) && query == adapter!!.searchFilter) {
                    return
                }
                adapter!!.searchFilter = query
                onSearch(query!!)
                searchOffset = 0
                val controller: SearchController = searchController!!
                // A non-empty query reaches this point, so its length is at least 1 and searchMode
                // ends up as 2.
                if (query.isNotEmpty()) {
                    val length = query.length
                    if (length >= 1) {
                        searchMode = 2
                    } else if (length < 1) {
                        searchMode = 0
                    }
                } else {
                    searchMode = 0
                }
                // The search starts at offset 0 with a page of UnreadCountTracker.PAGE_SIZE, and
                // this fragment receives the results in onSearchCompleted.
                controller.search(query, searchMode, 0, UnreadCountTracker.PAGE_SIZE, true, searchIncludesContacts(), this)
            }
        }
    }

    /**
     * Updates the unread count of an entry. The currently open chat is updated with a delay on dual pane.
     *
     * @param uri   chat entry uri
     * @param count unread count value
     */
    final override fun onUnreadCountChanged(uri: URI?, count: Int) {
        // On dual pane the chat shown in the other pane gets its unread count change 500 ms later
        // through DelayedEntryRunnable rather than at once; every other entry is updated
        // immediately on the UI thread.
        val currentChat: ConversationId? = ConversationIdUtils.fromUri(getCurrentChatUri())
        if (if (currentChat != null && uri != null && ScreenUtils.isDualPane()) ConversationIdUtils.isSameConversation(currentChat, uri) else false) {
            mainHandler.postDelayed(DelayedEntryRunnable(0, this, uri), 500L)
            return
        }
        runOnUi(UnreadCountRunnable(this, uri, count))
    }

    fun openChat(
        dest: URI,
        destType: Int,
        convType: Int,
        participants: String?,
        showKeyboard: Boolean,
        action: String?,
        bundle: Bundle?,
        isReferrerOpen: Boolean,
        groupChatInfo: GroupChatData?
    ) {
        // Returns without effect once the fragment has no activity, because the intents below need
        // one as their context.
        if (activity == null) {
            return
        }
        // Only opens started from the list itself, which have no action, are reported to analytics
        // with the "chat-list" source.
        if (action == null) {
            val event: ReportGenericData = AnalyticsEvents.chatOpened(destType, "chat-list")
            AnalyticsManager.getInstance().report(event)
        }
        // On dual pane the presenter opens the chat in the side pane, and a missing bundle is
        // replaced by an empty one.
        if (ScreenUtils.isDualPane()) {
            openChatInPane(dest, destType, convType, participants, showKeyboard, action, bundle ?: Bundle(), isReferrerOpen, groupChatInfo)
            return
        }
        // Passing participants clears the stored share state of the activity before the chat is
        // opened.
        if (!TextUtils.isEmpty(participants)) {
            ShareState.clear(activity)
        }
        // destType 1 is the value startChat uses for non-group uris; it opens the single-chat
        // screen and no group info is needed.
        if (destType == 1) {
            startActivity(ServiceLocator.getIntentFactory().createChatIntent(activity, dest, convType, participants, showKeyboard))
            return
        }
        val factory = ServiceLocator.getIntentFactory()
        val currentActivity = requireActivity()
        // Group chats must come with their GroupChatData; a null value throws here before any
        // activity is started.
        Objects.requireNonNull(groupChatInfo)
        startActivity(
            if (ScreenUtils.isDualPane())
                factory.createGroupChatPaneIntent(currentActivity, groupChatInfo, convType, participants, null, null)
            else
                factory.createGroupChatIntent(currentActivity, groupChatInfo, convType, participants, null, null)
        )
    }

    /**
     * Handles dialog result action.
     *
     * @param action      the id of the dialog
     * @param clickedItem the clicked item
     * @param extras      the extras
     *
     * @return true if action has been handled
     */
    override fun onDialogAction(action: String, clickedItem: String, extras: DialogExtras): Boolean {
        when (action) {
            // A dismissed sort dialog is not handled here and falls through to the superclass.
            CHAT_SELECT_LIST_SORT_MODE -> if (!DialogHelper.isDismissed(clickedItem)) {
                // The chosen mode comes from the option extras set in onMenuItemClick.
                val sortMode = extras.get(CHAT_SORT_MODE) as String
                val sortModeValue = sortMode.lowercase((LocaleManager.getInstance() as LocaleManagerImpl).getLocale())
                val event: ReportGenericData = AnalyticsEvents.create("ux-chat-sort-mode-changed")
                event.addPayload("value", sortModeValue)
                AnalyticsManager.getInstance().report(event)
                val mainChatList = ChatListManager.getMainChatList() as MainChatList
                // Choosing the mode that is already active only reports analytics; the preference
                // and the list config are left unchanged.
                if (!TextUtils.equals(mainChatList.config.sortMode, sortMode)) {
                    Preferences.get(true).putString("preferences_chat_list_current_sorting_mode", sortMode)
                    val config: ChatListConfig = mainChatList.config
                    val name: String? = config.name
                    var filter: HistoryFilter? = config.filter
                    // A config without a filter gets a new one with the 2097151 type mask; count
                    // and offset are reset to 0 either way.
                    if (filter == null) {
                        filter = HistoryFilter()
                        filter.setTypes(2097151)
                    }
                    filter.setCount(0L)
                    filter.setOffset(0L)
                    val configTypes = config.types
                    // A config types value of 0 falls back to the filter types, so the rebuilt
                    // config always carries a type set.
                    val types = if (configTypes == 0) filter.getTypes() else configTypes
                    mainChatList.config = ChatListConfig(name ?: "", filter, types, sortMode)
                    // The list observer is told about the new config so the main chat list is
                    // re-sorted.
                    mainChatList.observer.onConfigChanged(mainChatList)
                }
                return true
            }

            // Unmute and cancel both end the action mode; any other choice that is not a dismissal
            // mutes every listed uri with the chosen MuteValue after reporting it. A dismissal
            // falls through to the superclass.
            MUTE_PEERS -> {
                if (UNMUTE == clickedItem) {
                    for (uri in extras.getList("com.ixvano.android.msg.URI_LIST")) {
                        ChatUtils.unmute(uri as URI)
                    }
                    finishActionMode()
                    return true
                }
                if (CANCEL == clickedItem) {
                    finishActionMode()
                    return true
                }
                if (!DialogHelper.isDismissed(clickedItem)) {
                    val uris = extras.getList("com.ixvano.android.msg.URI_LIST")
                    val source = extras.get("com.ixvano.android.msg.MUTE_SOURCE") as String?
                    val value = extras.getSerializable("com.ixvano.android.msg.MUTE_VALUE") as MuteValue?
                    val event: ReportGenericData = AnalyticsEvents.muteChanged(source, value, uris)
                    AnalyticsManager.getInstance().report(event)
                    for (uri in uris as List<URI>) {
                        ChatUtils.mute(uri, value)
                    }
                    finishActionMode()
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_LEAVE_GROUP_CHAT" -> if (DESTRUCTIVE == clickedItem) {
                // Before leaving, the notification with id 5 that is keyed by the hash of the uri
                // string is dismissed.
                val uri = extras.get("com.ixvano.android.msg.URI") as URI
                NotificationController.getInstance().dismissNotification(5, uri.toString(1).hashCode())
                UriLogHelper.debugUri("leaving group chat=", uri, TAG, "doLeaveAction")
                GroupChatActions.leave(null, uri)
                return true
            }

            // Only the destructive button deletes. The admin warning dialogs reuse this id with a
            // single negative button, so their dismissal falls through to the superclass.
            DELETE_GROUP_CHAT -> if (DESTRUCTIVE == clickedItem) {
                val deletedUris: Int = selectedUris.size
                val event: ReportGenericData = AnalyticsEvents.create("ux-chat-delete-chat-threads")
                event.addPayload("number-of-threads", deletedUris.toString())
                AnalyticsManager.getInstance().report(event)
                if (selectedUris.isNotEmpty()) {
                    for (entryUri in selectedUris) {
                        // A group chat is deleted at once when leaving is not allowed; otherwise
                        // it is left first and DeleteGroupChatCallback receives the uri to
                        // continue.
                        if (GroupChatUtils.isGroupChatURI(entryUri)) {
                            UriLogHelper.debugUri("deleting group uri=", entryUri, TAG, "deleteSelectedUris")
                            if (!GroupChatConfig.instance.canLeave) {
                                deleteHistory(entryUri)
                                continue
                            }
                            // Leave the group chat before deleting it
                            GroupChatActions.leave(DeleteGroupChatCallback(this, entryUri), entryUri)
                            continue
                        }
                        // peer
                        val peerUri: URI = PeerUriUtils.toPeerUri(entryUri)
                        UriLogHelper.debugUri("peerUri=", peerUri, TAG, "deleteSelectedUris")
                        deleteHistory(peerUri)
                    }
                } else {
                    AppLog.debug(TAG, "deleteSelectedUris", "the list of uris is empty")
                }
                // This check reads selectedUris before finishActionMode, whose action mode
                // teardown clears the selection, so the open chat is closed only if it was among
                // the deleted ones.
                if (ScreenUtils.isDualPane() && isSelected(ConversationIdUtils.fromUri(getCurrentChatUri()))) {
                    closeCurrentChat()
                }
                finishActionMode()
                if (activity is TabNavActivity) {
                    (activity as TabNavActivity).showEmptyDetail()
                }
                return true
            }

            UNMUTE_EXTERNAL -> {
                // Positive first applies an unmuted MuteValue to the mute manager and then unmutes
                // the uri; dismiss only ends the action mode.
                if (POSITIVE == clickedItem) {
                    val uri = extras.get("com.ixvano.android.msg.URI") as URI?
                    val muteManager: MuteManager = MuteManagerProvider.get()
                    val value: MuteValue = MuteValue.unmuted()
                    (muteManager as MuteManagerImpl).applyMuteValue(value)
                    (MuteManagerProvider.get() as MuteManagerImpl).unmute(uri, true)
                    finishActionMode()
                    return true
                }
                if (DISMISS == clickedItem) {
                    finishActionMode()
                    return true
                }
            }

            MARK_AS_READ_CONFIRMATION -> {
                // The negative button is labelled "yes and don't ask again" in
                // showMarkAsReadConfirmation, so it stores false for alert_me_on_mark_as_read
                // before marking.
                if (NEGATIVE == clickedItem) {
                    Preferences.get(false).putBoolean("alert_me_on_mark_as_read", false)
                    // With a selection only those chats are marked; with none, every non-hidden
                    // chat is marked.
                    if (selectedUris.size > 0) {
                        markAsRead(selectedUris)
                    } else {
                        markAllAsRead()
                    }
                    if (isActionModeActive()) {
                        finishActionMode()
                    }
                    return true
                }
                // The neutral button is the plain "yes"; the positive button, labelled "no", is
                // not handled and falls through to the superclass.
                if (NEUTRAL == clickedItem) {
                    if (selectedUris.size > 0) {
                        markAsRead(selectedUris)
                    } else {
                        markAllAsRead()
                    }
                    if (isActionModeActive()) {
                        finishActionMode()
                    }
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION" -> {
                // These extras were put on the dialog buttons by handleAction when it built this
                // dialog.
                val tech = extras.get("com.ixvano.android.msg.CHAT_BROADCAST_TECH_AVAILABLE") as Int
                val participants = extras.get("com.ixvano.android.msg.CHAT_BROADCAST_PARTICIPANTS") as Set<URI>
                val message = extras.get("com.ixvano.android.msg.MESSAGE") as String?
                if (POSITIVE == clickedItem) {
                    // Positive sends with the full tech value and, if the checkbox was ticked,
                    // stores 1 under convert_sms_to_mms.
                    startBroadcast(tech, participants, message)
                    if (extras.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        Preferences.get(false).putInt("convert_sms_to_mms", 1)
                    }
                    return true
                }
                // Negative clears bit 4 of the tech value and, if the checkbox was ticked, stores
                // 0.
                if (NEGATIVE == clickedItem) {
                    // Send without the SMS technology
                    startBroadcast(tech and 4.inv(), participants, message)
                    if (extras.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        Preferences.get(false).putInt("convert_sms_to_mms", 0)
                    }
                    return true
                }
                if (DISMISS == clickedItem) {
                    return true
                }
            }
        }
        // Any action or button not handled above is passed to the superclass.
        return super.onDialogAction(action, clickedItem, extras)
    }

    /**
     * Opens a chat for the provided uri, using the given parameters.
     *
     * @param uri             The peer's URI
     * @param activityRequest The activity request that sent the intent
     * @param message         The optional message parameter received from another app
     */
    open fun startChat(
        uri: URI,
        activityRequest: Int,
        message: String?,
        showKeyboard: Boolean,
        action: String?,
        bundle: Bundle?,
        isReferrerOpen: Boolean
    ) {
        // Group chat info is fetched asynchronously and OpenGroupChatCallback continues with the
        // open once it arrives; other uris are opened at once with destType 1.
        if (GroupChatUtils.isGroupChatURI(uri)) {
            GroupChatInfoCache.getInstance().fetch(
                uri,
                OpenGroupChatCallback(this, uri, activityRequest, message, showKeyboard, action, bundle, isReferrerOpen)
            )
        } else {
            // activityRequest is passed as the conversation type and message as the participants
            // argument of openChat, with no group info.
            openChat(uri, 1, activityRequest, message, showKeyboard, action, bundle, isReferrerOpen, null)
        }
    }

    /**
     * Sets the fab button
     * @param container The fab container
     */
    final override fun setupFab(container: CustomFabContainer?) {
        // No FAB setup happens without a container or while the fragment is not available.
        if (container != null && FragmentUtils.isAvailable(this)) {
            val actions = ArrayList<FabAction>()
            val config: GroupChatConfig = GroupChatConfig.instance
            val groupChatAvailable: Boolean = config.isGroupChatAvailable()
            // The group chat action is added only when group chat is available; the single chat
            // and broadcast actions need group chat or XMS.
            if (groupChatAvailable) {
                actions.add(FabAction().apply {
                    id = FabIds.GROUP_CHAT
                    contentDescription = getString(R.string.cd_fab_start_group_chat)
                    icon = ThemeAttrs.resolve(R.attr.fabNewGroupChatMessage)
                    listener = NewGroupChatListener(this@ChatListFragment, groupChatAvailable)
                    label = getString(R.string.fab_action_new_group_chat)
                })
            }
            if (config.isGroupChatAvailable() || Features.isXmsEnabled()) {
                actions.add(FabAction().apply {
                    id = FabIds.SINGLE_CHAT
                    contentDescription = getString(R.string.cd_fab_start_single_chat)
                    icon = ThemeAttrs.resolve(R.attr.fabNewChatMessage)
                    listener = NewChatListener(this@ChatListFragment)
                    label = getString(R.string.fab_action_new_message)
                })
                // A broadcast list: its recipients are picked in the group composer (mode 3 returns
                // them, see onActivityResult).
                actions.add(FabAction().apply {
                    id = FabIds.BROADCAST
                    contentDescription = getString(R.string.fab_action_new_broadcast)
                    icon = ThemeAttrs.resolve(R.attr.fabNewChatMessage)
                    listener = View.OnClickListener {
                        // Mode 3 of the group composer returns the picked recipients, handled in
                        // onActivityResult under REQUEST_BROADCAST_RECIPIENTS.
                        startActivityForResult(IntentCreator.createGroupChatComposerIntent(requireContext(), 3), REQUEST_BROADCAST_RECIPIENTS)
                    }
                    label = getString(R.string.fab_action_new_broadcast)
                })
            }
            // With no actions at all the FAB is hidden.
            if (actions.isEmpty()) {
                container.visibility = View.GONE
                return
            }
            // Resets the scroll listener state so it treats the FAB as shown, with no scroll
            // accumulated.
            val scroll: FabScrollListener? = scrollListener
            if (scroll != null) {
                scroll.fabShown = true
                scroll.scrollDelta = 0
            }
            // A single action becomes a plain FAB that reuses that action's click listener, so no
            // expandable menu is created.
            if (actions.size == 1) {
                FabConfig().apply {
                    id = FabIds.NEW_CHAT
                    contentDescription = getString(R.string.cd_fab_start_new_chat)
                    icon = ThemeAttrs.resolve(R.attr.fabNewMessage)
                    listener = actions[0].listener
                    container.setParams(this)
                }
                return
            }
            // Two or more actions go into an expandable FAB; collapsing it also ends any action
            // mode.
            FabConfig().apply {
                id = FabIds.NEW_CHAT
                contentDescription = getString(R.string.cd_fab_start_new_chat)
                icon = ThemeAttrs.resolve(R.attr.fabNewMessage)
                collapseListener = object : FabCollapseListener() {
                    override fun onCollapse() {
                        finishActionMode()
                    }
                }
                for (item in actions) {
                    this.actions.add(item)
                }
                container.setParams(this)
            }
        }
    }

    open fun openChatInPane(
        uri: URI,
        destType: Int,
        convType: Int,
        participants: String?,
        showKeyboard: Boolean,
        action: String?,
        bundle: Bundle,
        isReferrerOpen: Boolean,
        groupChatInfo: GroupChatData?
    ) {
        // Pane opening is delegated to the presenter; subclasses may override this.
        presenter!!.openChat(uri, destType, convType, participants, showKeyboard, action, bundle, isReferrerOpen, groupChatInfo)
    }

    final override fun onGroupChatRemoved(uri: URI, reason: Int) {
        // The row removal for the group chat is posted to the UI thread.
        runOnUi(GroupChatRemovedRunnable(0, this, uri))
    }

    /**
     * Pins or unpins a conversation, showing an error when the maximum of pinned conversations is reached.
     */
    @UiThread
    fun setPinned(uri: URI, pinned: Boolean) {
        if (pinned) {
            // Pinning fails once 100 conversations are pinned: with 100 already pinned, 100 + 1 >
            // 100 and an info dialog is shown instead.
            if (PinnedConversations.pinnedIds.size + 1 > 100) {
                val extras = DialogExtras(Bundle())
                val resultExtras = DialogExtras(Bundle())
                val buttons = ArrayList<DialogButton>()
                val items = ArrayList<DialogListItem>()
                val title = R.string.dialog_info.toString()
                val message = R.string.dialog_max_number_pinned_conversations.toString()
                val button = DialogButtonBuilder(POSITIVE)
                button.text = R.string.dialog_dismiss.toString()
                buttons.add(button.build())
                DialogHelper.show(
                    this,
                    DialogSpec(
                        "com.ixvano.android.msg.CHAT_MAX_NUMBER_PINNED_THREADS_REACHED", true, true, false,
                        title, message, false, buttons, items, extras, resultExtras, null, null
                    )
                )
                return
            }
        }
        // Unpinning is never limited; the pinned state is written through the peer history API
        // with no callback.
        COMLibApp.comLibCoreInstance().apis().peer().historySetPinned(null, uri, pinned)
    }

    final override fun onProgressUpdate(value: Int) {
        AppLog.debug(TAG, "onProgressUpdate", "value = $value")
        // Sync progress may arrive off the UI thread, so the indicator update is posted.
        runOnUi(SyncProgressRunnable(this, value))
    }

    /**
     * Sets the toolbar titles, using a spinner when there is more than one title.
     */
    fun setToolbarTitles(toolbar: CustomToolbar, titles: List<CharSequence>, spinnerItems: List<TitleSpinnerItem>?) {
        // With spinner items and at most one title, the spinner items are used; otherwise the
        // titles list is used.
        if (spinnerItems != null && spinnerItems.isNotEmpty() && titles.size <= 1) {
            toolbar.setTitle(spinnerItems, titles[0])
            // Only a spinner with more than one item gets a position and a selection listener.
            // Example: one title and three spinner items keeps the listener, while one title and
            // no items falls to the end and clears it.
            if (spinnerItems.size > 1) {
                toolbar.setTitleSpinnerPosition(getTitleSpinnerPosition())
                toolbar.setTitleSpinnerEventsListener(getTitleSpinnerListener())
                return
            }
        } else {
            toolbar.setTitle(titles)
            if (titles.size > 1) {
                toolbar.setTitleSpinnerPosition(getTitleSpinnerPosition())
                toolbar.setTitleSpinnerEventsListener(getTitleSpinnerListener())
                return
            }
        }
        toolbar.setTitleSpinnerEventsListener(null)
    }

    /**
     * Refreshes the list when the configuration changes.
     *
     * @param configuration The configuration
     * @param toastShown    Whether a toast with the configuration value has been shown or not
     */
    final override fun onComLibConfigurationChanged(configuration: Configuration, toastShown: Boolean) {
        // A configuration change only triggers a refresh posted to the UI thread.
        runOnUi(RefreshDatesRunnable(this, 1))
    }

    /**
     * Returns if block contact menu should be shown
     *
     * @param uris peer uris
     */
    open fun canBlock(uris: List<URI>): Boolean {
        // Block is offered only for a single selection: two or more uris give false at once, and
        // an empty list gives false after the loop.
        if (uris.size > 1) {
            return false
        }
        for (uri in uris) {
            if (!GroupChatUtils.isGroupChatURI(uri) && ContactUtils.isBlockable(uri, true)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns whether the hide action should be shown or not.
     */
    open fun canHide(): Boolean {
        // False here; subclasses that support hiding override it.
        return false
    }

    final override fun onQueryTextChanged(query: String?) {
        // Typing in the toolbar is not forced, so onSearchQueryChanged skips queries that did not
        // change.
        onSearchQueryChanged(query, false)
    }

    /**
     * Returns whether leave action is valid and should be shown or not.
     * @param entry which is the selected entry
     */
    open fun canLeaveGroupChat(entry: ChatListEntry): Boolean {
        // Leave is offered only for group entries with leaving allowed, and only for RCS group
        // chats that are open and not in the invited state.
        if (entry.getType() == ChatListEntry.TYPE_GROUP && GroupChatConfig.instance.canLeave) {
            // The cast is valid because rows of type TYPE_GROUP are GroupChatEntry instances.
            val groupChatEntry = entry as GroupChatEntry
            if (groupChatEntry.chatType == GroupChatInfo.GroupChatType.GC_TYPE_RCS && !groupChatEntry.isClosed()
                && groupChatEntry.chatState != GroupChatInfo.GroupChatState.GC_STATE_INVITED) {
                return true
            }
        }
        return false
    }

    final override fun onSearchCompleted(searchString: String, offset: Int, count: Int, results: ArrayList<*>) {
        // Results for a query that has since changed are dropped, so a slow search can't replace
        // newer results.
        if (!TextUtils.equals(searchString, searchQuery)) {
            AppLog.debug(TAG, "onSearchCompleted",
                StringConcat.concat(StringBuilder("ignoring search result. search string as changed. mSearchFilter="),
                    searchQuery, " | searchString=", searchString))
            return
        }
        AppLog.debug(TAG, "onSearchCompleted",
            StringBuilderFactory.create("searchString=", searchString, " offset=", " count=", offset)
                .append(count).append(" size=").append(results.size).toString())
        // Each result becomes a row; a result that yields no row is reported as an exception and
        // skipped.
        val entries = ArrayList<ChatListEntry>(results.size)
        for (searchResult in results as ArrayList<SearchResult>) {
            val historyChatListEntry: HistoryChatListEntry = searchResult.chatListEntry
            val entry: ChatListEntry? = ChatListEntryFactory.create(searchResult.entry, this, historyChatListEntry)
            if (entry == null) {
                AppLog.reportException(IllegalStateException("$TAG.onSearchCompleted() | chatListEntry is null | searchResult=$searchResult"))
                continue
            }
            // Results whose history entry type is 256 keep no snippet, and neither do rows that
            // matched by name.
            val skipSnippet = searchResult.chatListEntry.getHistoryId().getEntryType() == 256
            if (!entry.hasNameMatch && !skipSnippet) {
                val match: FTSMatch? = searchResult.match
                var snippet = ""
                // The snippet is shown only when the match carries non-empty text after the
                // markers are removed.
                if (match != null && !TextUtils.isEmpty(match.getSnippet())) {
                    // Remove the highlight markers
                    snippet = match.getSnippet().replace("{*", "").replace("*}", "")
                }
                if (!TextUtils.isEmpty(snippet)) {
                    entry.snippet = snippet
                }
            }
            entries.add(entry)
        }
        // A page as large as PAGE_SIZE may have more matches behind it, so a LoadMoreEntry row is
        // appended.
        if (results.size >= UnreadCountTracker.PAGE_SIZE) {
            // Full search list was returned, meaning there might be more matches to load
            entries.add(LoadMoreEntry(this))
        }
        // The offset goes to the runnable together with the rows, which are applied on the UI
        // thread.
        runOnUi(SearchResultsRunnable(this, offset, entries))
    }

    /**
     * Returns whether mute action is valid and should be shown or not.
     * @param entry which is the selected entry
     */
    open fun canMute(entry: ChatListEntry): Boolean {
        // True here; subclasses can hide mute for some entries.
        return true
    }

    /** Clears the query of the toolbar search view. */
    fun clearSearchView() {
        // Nothing is cleared while the fragment is unavailable or another tab of TabNavActivity is
        // selected, since the toolbar then belongs to that tab.
        if (!FragmentUtils.isAvailable(this)) {
            return
        }
        if (activity is TabNavActivity && !(activity as TabNavActivity).isTabSelected("Chat")) {
            return
        }
        // Each lookup stops quietly when the toolbar, its menu, the search item or its SearchView
        // is missing.
        val toolbar: Toolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar) ?: return
        val menu: Menu = toolbar.menu ?: return
        val searchMenuItem: MenuItem = menu.findItem(R.id.action_search) ?: return
        val searchView: SearchView? = searchMenuItem.actionView as SearchView?
        if (searchView == null) {
            return
        }
        // The second argument false sets the text without submitting it.
        searchView.setQuery("", false)
    }

    /**
     * Returns whether pin action is valid and should be shown or not.
     */
    open fun canPin(): Boolean {
        return true
    }

    /**
     * Final and empty, so reselecting the tab does nothing in any chat list.
     */
    final override fun onTabReselected() {}

    override fun onContactsRefreshed() {
        // A contacts refresh only redraws the visible rows, so names and avatars are updated
        // without a reload.
        refreshVisibleItems()
    }

    override fun onLocationReceived(location: Location) {
        // Location updates are dropped while the adapter has a search filter.
        if (!TextUtils.isEmpty(adapter!!.searchFilter)) {
            // Ignored while the adapter is in search mode
            return
        }
        runOnUi(LocationRunnable(0, this, location))
    }

    /**
     * Deletes all messages of the conversation.
     *
     * @param uri The uri of the conversation
     */
    fun deleteHistory(uri: URI) {
        // The filter covers every history type, so all messages of the conversation are deleted;
        // DeleteHistoryCallback receives the uri for the follow-up work.
        val filter = HistoryFilter()
        filter.setTypes(HistoryTypes.allTypes())
        COMLibApp.comLibCoreInstance().apis().history().deleteFiltered(DeleteHistoryCallback(this, uri), uri, filter)
    }

    /**
     * Returns if unblock contact menu should be shown
     *
     * @param uris peer uris
     */
    open fun canUnblock(uris: List<URI>): Boolean {
        // False here; subclasses that can unblock override it.
        return false
    }

    /**
     * Marks all chats as read
     */
    fun markAllAsRead() {
        val event: ReportGenericData = AnalyticsEvents.create("ux-chat-mark-chat-thread-as-read")
        event.addPayload("all-threads", "yes")
        AnalyticsManager.getInstance().report(event)
        // The chat list types with the 0xd00f8 bits cleared are marked, and the NON_HIDDEN filter
        // leaves hidden chats unread.
        val types: Int = HistoryTypes.chatListTypes(false) and 0xd00f8.inv()
        val filter = HistoryFilter()
        filter.setTypes(types)
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN)
        // One request covers every chat; MarkAllAsReadCallback handles the outcome.
        COMLibApp.comLibCoreInstance().apis().history().markAllAsDisplayed(MarkAllAsReadCallback(this), filter)
    }

    /** Returns if unhide action should be shown */
    open fun canUnhide(): Boolean {
        // Unhide is offered only in the hidden chat list.
        return this is HiddenChatListFragment
    }

    /**
     * Marks the given chats as read
     */
    fun markAsRead(uris: ArrayList<URI>) {
        val event: ReportGenericData = AnalyticsEvents.create("ux-chat-mark-chat-thread-as-read")
        event.addPayload("all-threads", "no")
        AnalyticsManager.getInstance().report(event)
        // Uses the same masked types as markAllAsRead but the IGNORE hidden filter, so an
        // explicitly selected hidden chat is marked too.
        val types: Int = HistoryTypes.chatListTypes(false) and 0xd00f8.inv()
        val filter = HistoryFilter()
        filter.setTypes(types)
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
        // One request is sent per uri, each with its own callback.
        for (uri in uris) {
            ComLibApis.history().markAllAsDisplayedForUri(MarkAsReadCallback(0, this, uri), filter, uri)
        }
    }

    /** Shows a dialog and asks for confirmation. */
    @UiThread
    fun showMarkAsReadConfirmation() {
        // The title depends on whether there is a selection, matching how onDialogAction chooses
        // between markAsRead and markAllAsRead.
        val title: String = getString(
            if (selectedUris.size > 0)
                R.string.chat_list_dialog_mark_as_read
            else
                R.string.recent_mark_all_as_read)
        val builder = DialogBuilder(MARK_AS_READ_CONFIRMATION)
        builder.setTitle(title)
        builder.message = R.string.dialog_message_mark_all_as_read_or_mark_as_read.toString()
        // Button order: negative is "yes and don't ask again", neutral is "yes" and positive is
        // "no"; onDialogAction relies on this mapping.
        val negative = DialogButtonBuilder(NEGATIVE)
        negative.text = R.string.dialog_yes_and_dont_ask_again.toString()
        val neutral: DialogButtonBuilder = DialogBuilderHelper.addButtonAndCreate(builder, negative, NEUTRAL)
        neutral.text = R.string.dialog_yes.toString()
        val positive: DialogButtonBuilder = DialogBuilderHelper.addButtonAndCreate(builder, neutral, POSITIVE)
        positive.text = R.string.dialog_no.toString()
        builder.addButton(positive)
        builder.show(this)
    }

    /** Finishes the action mode and closes the toolbar menus. */
    fun finishActionMode() {
        // The activity must still exist; only a missing toolbar is tolerated.
        val toolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.finishActionMode()
            toolbar.closeMenus()
        }
    }

    /**
     * Requests the loading of more items.
     */
    fun loadMore() {
        // loadChats keeps the current row count as the limit, so rows already shown are not lost.
        loadChats(false)
    }

    /**
     * Subscribes every required component
     */
    @UiThread
    fun subscribeEvents() {
        // Presence and capabilities listeners are added only when presence is enabled;
        // unsubscribeEvents checks the same flag before removing them.
        if (Features.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).subscribe(this)
            CapabilitiesManager.getInstance().subscribe(this)
        }
        // Capabilities and presence are refreshed only for a provisioned client.
        if (Provisioning.isProvisioned()) {
            Features.refreshCapabilities()
            Features.refreshPresence()
        }
        ContactManager.getInstance().addContactsListener(this)
        ContactManager.getInstance().addContactListener(this)
        if (Features.isChatbotsEnabled()) {
            // Until the chatbot store has loaded only the loaded listener is added;
            // onChatbotsLoaded later swaps it for the change listener.
            if (!(ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.isLoaded()) {
                (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.addLoadedListener(this)
            } else {
                (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.addChangeListener(this)
            }
        }
        locationShareHelper!!.resume(null)
        val tracker: UnreadCountTracker = unreadCountTracker!!
        // The unread count subscription is kept on the tracker so unsubscribeEvents can cancel it.
        tracker.subscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventURIUnreadCount(tracker)
        (BlackListManager.getInstance() as BlackListManagerImpl).addListener(this)
        (MuteManagerProvider.get() as MuteManagerImpl).addListener(this)
        // The subclass hook runs last, after every shared subscription is in place.
        onSubscribeEvents()
    }

    /**
     * Unsubscribes every required component
     */
    @UiThread
    fun unsubscribeEvents() {
        // Tears down what subscribeEvents set up, in roughly the same order.
        locationShareHelper!!.pause(null)
        EventSubscriptions.unsubscribeHistory(unreadCountTracker!!.subscription)
        ContactManager.getInstance().removeContactsListener(this)
        ContactManager.getInstance().removeContactListener(this)
        // Both chatbot listeners are removed, because either one may be registered depending on
        // whether the store had loaded.
        if (Features.isChatbotsEnabled()) {
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.removeLoadedListener(this)
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.removeChangeListener(this)
        }
        if (Features.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this)
            CapabilitiesManager.getInstance().unsubscribe(this)
        }
        // Unlike subscribeEvents, the refresh here does not depend on provisioning.
        Features.refreshCapabilities()
        Features.refreshPresence()
        (BlackListManager.getInstance() as BlackListManagerImpl).removeListener(this)
        (MuteManagerProvider.get() as MuteManagerImpl).removeListener(this)
        // The subclass hook runs after the shared listeners are removed.
        onUnsubscribeEvents()
    }

    /**
     * Creates the search controller with the filters used for the regular and full text search.
     *
     * @return a new SearchController
     */
    open fun createSearchController(): SearchController {
        // The setting listener is created once and kept, so onResume and onPause add and remove
        // the same instance.
        if (settingListener == null) {
            settingListener = object : SettingChangeListener("setting_call_log_messages") {
                override fun onSettingChanged(fragment: Fragment?) {
                    // A change of the call log messages setting may change the entry types, so the
                    // controller is checked again.
                    updateSearchController()
                }
            }
        }
        // The controller gets the list filter, the full text filter and a combined call log type
        // value.
        return SearchController(createHistoryFilter(), createSearchFilter(), CallLogTypes.combine(1, 2, 4, 8, 16, 32, 64, 128, 256))
    }

    /**
     * Updates the action mode title with the number of selected items.
     */
    fun updateActionModeTitle() {
        val toolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar)
        // Removing the last selected item ends the action mode instead of showing zero selected
        // items.
        if (selectedUris.size == 0) {
            toolbar.finishActionMode()
            return
        }
        toolbar.setActionModeTitle(getString(R.string.selected_items, selectedUris.size))
    }

    final override fun onGroupChatChanged(uri: URI, changed: Boolean) {
        // Group chat changes are applied on the UI thread.
        runOnUi(GroupChatUpdateRunnable(1, this, uri))
    }

    /**
     * Enables the delete action unless a selected conversation can't be deleted.
     *
     * @param toolbar The CustomToolbar instance
     */
    fun updateDeleteMenuItem(toolbar: CustomToolbar) {
        // An empty selection leaves delete enabled.
        if (selectedUris.isEmpty()) {
            toolbar.setActionModeMenuItemEnabled(R.id.action_delete, true)
            return
        }
        // Delete is disabled if any selected conversation type is protected. Example: one normal
        // chat and one protected conversation selected gives disabled.
        if (selectedUris.size == 1) {
            toolbar.setActionModeMenuItemEnabled(R.id.action_delete, !ConversationRules.isProtected(ConversationTypes.fromUri(selectedUris[0])))
            return
        }
        for (uri in selectedUris) {
            if (ConversationRules.isProtected(ConversationTypes.fromUri(uri))) { // If at least one selected conversation can't be deleted the delete option is disabled
                toolbar.setActionModeMenuItemEnabled(R.id.action_delete, false)
                return
            }
        }
        toolbar.setActionModeMenuItemEnabled(R.id.action_delete, true)
    }

    /**
     * Refreshes the chat list when the chat tab is selected.
     */
    fun scheduleRefresh() {
        // Outside TabNavActivity the refresh always runs; inside it, only while the Chat tab is
        // selected.
        if (activity is TabNavActivity && !(activity as TabNavActivity).isTabSelected("Chat")) {
            return
        }
        runOnUi(ChatListRefreshRunnable(this, 0))
    }

    final override fun onHistoryEntryUpdated(id: HistoryID, date: Date, data: DisplayedData, flag: Boolean) {
        // Updates without text are ignored.
        if (TextUtils.isEmpty(data.text)) {
            return
        }
        // The row update with its new text and date runs on the UI thread.
        runOnUi(DisplayedEntryRunnable(this, id, data, date, 1))
    }

    /**
     * @return Current Chat open, if any; null otherwise
     */
    open fun getCurrentChatUri(): URI? {
        // The presenter tracks which chat is open; subclasses may override this.
        return presenter!!.getCurrentChatUri()
    }

    /**
     * Returns the applied filter to display the history chats.
     *
     * @return filter
     */
    fun createHistoryFilter(): HistoryFilter {
        // The list shows non-spam entries of the chat list types, hidden or not, from offset 0,
        // with the subclass flags added.
        val filter = HistoryFilter()
        filter.setTypes(HistoryTypes.chatListTypes(showsAllTypes()))
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
        filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM)
        filter.setOffset(0L)
        filter.addFlag(getHistoryFlags())
        return filter
    }

    /**
     * Recreates the search controller when the entry types of its filters changed.
     */
    fun updateSearchController() {
        // This must run after createSearchController; otherwise it only logs an error.
        if (searchController == null) {
            AppLog.error(TAG, "updateSearchController",
                "mSearchController is null! Call generateSearchController before update.")
            return
        }
        // showsAllTypes can change the types, so both filters are compared with freshly computed
        // values.
        val searchTypes: Int = HistoryTypes.searchTypes(showsAllTypes())
        val historyTypes: Int = HistoryTypes.chatListTypes(showsAllTypes())
        if (searchController!!.historyFilter.getTypes() != historyTypes || searchController!!.searchFilter.getTypes() != searchTypes) {
            // After a type change a new controller replaces the old one and any loaded search is
            // dropped: searchQuery is set to "" and a forced empty query clears the adapter filter
            // and reloads the list.
            searchController = createSearchController()
            clearSearchView()
            // Remove loaded search results
            searchQuery = ""
            onSearchQueryChanged("", true)
        }
    }

    final override fun onChatClosed() {
        // The presenter keeps the open chat state, so closing is forwarded to it.
        presenter!!.onChatClosed()
    }

    override fun onTabUnselected() {
        // Leaving the tab ends the action mode and sends the chat list leave event, as onPause
        // does.
        finishActionMode()
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/leave", "")
    }

    /**
     * Returns the flag added to the history filter
     */
    @CallSuper
    open fun getHistoryFlags(): Int {
        // Subclasses overriding this must call super.
        return 2
    }

    open fun setupRefresher() {
        // Sets up the toolbar refresher for this fragment; subclasses may override.
        ToolbarUtils.setupRefresher(this, true)
    }

    /**
     * Creates the filter used for the full text search.
     *
     * @return a history FTS filter
     */
    fun createSearchFilter(): HistoryFTSFilter {
        // Full text search matches substrings, uses the search types, and fetches one page of
        // PAGE_SIZE from offset 0.
        val searchFilter = HistoryFTSFilter()
        searchFilter.togglesSubStrSearch(true)
        searchFilter.setTypes(HistoryTypes.searchTypes(showsAllTypes()))
        searchFilter.setCount(UnreadCountTracker.PAGE_SIZE)
        searchFilter.setOffset(0L)
        return searchFilter
    }

    /**
     * Prepares the options menu.
     */
    open fun updateOptionsMenu() {
        // Nothing is done without an activity or an options toolbar.
        if (activity == null) {
            return
        }
        val toolbar: CustomToolbar = getOptionsToolbar() ?: return
        // Mute items are hidden when mute is disabled; when it is enabled their visibility is left
        // to the menu.
        if (!(MuteManagerProvider.get() as MuteManagerImpl).isMuteEnabled()) {
            toolbar.setMenuItemVisibility(R.id.action_unmute, false)
            toolbar.setMenuItemVisibility(R.id.action_mute, false)
        }
        // Mark as read is enabled only while the total unread count is above 0.
        toolbar.setMenuItemEnabled(R.id.action_mark_as_read,
            (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).totalUnread > 0)
        val parentToolbar: CustomToolbar? = getParentToolbar()
        if (parentToolbar != null) {
            // The hidden messages entry of the parent toolbar is always hidden here.
            parentToolbar.setMenuItemVisibility(R.id.action_open_hidden_messages, false)
        }
        // With a selection, the action mode items are brought up to date too.
        if (selectedUris.size > 0) {
            updateActionModeMenu()
        }
    }

    open fun closeCurrentChat() {
        // Closing the open chat is delegated to the presenter.
        presenter!!.closeChat()
    }

    /**
     * Returns the CustomToolbar instance that must be used for the options menu.
     *
     * @return A CustomToolbar, or null
     */
    open fun getOptionsToolbar(): CustomToolbar? {
        // Subclasses can return another toolbar or null; callers skip their work on null.
        return ToolbarUtils.getToolbar(this)
    }

    /**
     * Returns a listener for the title spinner, or null if no listener is required
     */
    open fun getTitleSpinnerListener(): AdapterView.OnItemSelectedListener? {
        // Null here; setToolbarTitles then sets no spinner listener.
        return null
    }

    final override fun onRegistrationChanged() {
        // Registration changes are handled on the UI thread.
        runOnUi(RegistrationRunnable(this, 1))
    }

    /**
     * Returns the toolbar of the parent fragment on dual pane, or the activity toolbar otherwise.
     */
    /** Same as [getParentToolbar]. */
    fun findToolbar(): CustomToolbar? = getParentToolbar()

    fun getParentToolbar(): CustomToolbar? {
        // On dual pane the toolbar of the parent fragment is used once its view exists; otherwise
        // the activity toolbar, or null without an activity.
        return if (ScreenUtils.isDualPane() && parentFragment != null && parentFragment!!.view != null)
            parentFragment!!.view!!.findViewById<View>(R.id.toolbar) as CustomToolbar?
        else if (activity != null)
            activity!!.findViewById<View>(R.id.toolbar) as CustomToolbar?
        else
            null
    }

    override fun onTabSelected() {
        // Selecting the tab rebuilds the toolbar and sends the enter event, matching onResume.
        setupToolbar(getOptionsToolbar())
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/enter", "")
    }

    /**
     * Returns the search query
     *
     * @return search query String
     */
    fun getToolbarSearchQuery(): String? {
        // Null while the fragment is unavailable or another TabNavActivity tab is selected,
        // because the toolbar then shows that tab's search.
        if (!FragmentUtils.isAvailable(this)) {
            return null
        }
        if (activity is TabNavActivity && !(activity as TabNavActivity).isTabSelected("Chat")) {
            return null
        }
        val toolbar: CustomToolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar) ?: return null
        return toolbar.searchQuery
    }

    /**
     * Returns the selected position of the title spinner
     */
    open fun getTitleSpinnerPosition(): Int {
        // 0 here; subclasses with a title spinner return their selected index.
        return 0
    }

    final override fun onHistoryEntryDeleted(id: Long) {
        // Deletions are applied on the UI thread.
        runOnUi(EntryDeletedRunnable(0, id, this))
    }

    /**
     * Creates a broadcast chat and opens it once started.
     *
     * @param message Message to start the broadcast with
     */
    fun startBroadcast(tech: Int, participants: Set<URI>, message: String?) {
        // The broadcast start is reported with the participant count before it is created.
        val event: ReportGenericData = AnalyticsEvents.chatStarted("broadcast", participants.size, false, false)
        AnalyticsManager.getInstance().report(event)
        val callback = object : BroadcastCallback() {
            override fun onStarted(info: GroupChatData?) {
                // A null group chat info is logged as an error and nothing is opened.
                if (info == null) {
                    AppLog.error(TAG, "handleBroadcastStart.onBroadcastStarted", "Invalid group chat info!")
                    return
                }
                AppLog.debug(TAG, "handleBroadcastStart.onBroadcastStarted", "gcInfo=$info")
                // The broadcast screen is opened only if the fragment is still available when the
                // callback arrives.
                if (FragmentUtils.isAvailable(this@ChatListFragment)) {
                    startActivity(ServiceLocator.getIntentFactory().createBroadcastIntent(activity, info))
                }
            }

            override fun onCanceled() {
                AppLog.debug(TAG, "handleBroadcastStart.onBroadcastCreationCanceled", "Broadcast creation canceled")
            }
        }
        // The creation result reaches the callback through BroadcastStartCallback, which also
        // receives the message.
        BroadcastCreator.create(participants, tech, -1, BroadcastStartCallback(callback, message))
    }

    /**
     * Called when a chat is deleted
     *
     * @param uri chat uri
     */
    open fun onChatDeleted(uri: URI) {
        AppLog.debug(TAG, "handleChatDeleted", "entry=$uri")
        // Clears the per-chat state of a deleted chat: it is unpinned and unhidden, both of its
        // notifications are dismissed and pending revokes are cancelled.
        COMLibApp.comLibCoreInstance().apis().peer().historySetPinned(null, uri, false)
        HiddenChats.setHidden(null, listOf(uri), false)
        // Remove notifications for this chat
        NotificationController.getInstance().dismissNotification(5, NotificationIds.fromUri(uri))
        NotificationController.getInstance().dismissNotification(14, uri.toString(1).hashCode())
        RevokeManager.getInstance().cancelPendingRevokes(uri)
    }

    /**
     * Called when a chat entry is clicked
     *
     * @param entry the clicked entry
     */
    open fun onEntryClicked(entry: ChatListEntry) {
        // Outside action mode, a click on the row of the open chat is ignored unless on dual pane
        // with the toolbar search open; a null uri with no open chat counts as the same chat.
        if (!isActionModeActive()) {
            val entryUri: URI? = entry.uri
            val currentUri: URI? = getCurrentChatUri()
            // The open chat is only selected on dual pane while the toolbar search is open
            if (entryUri == null && currentUri == null || entryUri != null && currentUri != null && URIUtils.compare(entryUri, currentUri)) {
                if (!ScreenUtils.isDualPane()) {
                    return
                }
                if (!activity!!.findViewById<CustomToolbar>(R.id.toolbar).isSearchOpen()) {
                    return
                }
            }
        }
        // The row is marked selected and select then applies the selection.
        entry.isSelected = true
        entry.select(this)
        updateActionModeMenu()
    }

    override fun setupToolbar(toolbar: CustomToolbar?) {
        if (toolbar != null && FragmentUtils.isAvailable(this)) {
            // The toolbar is reset first, then the action mode is shown again if a selection
            // survived, for example after restoring state.
            toolbar.resetMenu()
            toolbar.resetTitle()
            toolbar.setSubtitle("")
            if (selectedUris.size > 0) {
                if (!isActionModeActive()) {
                    toolbar.showActionMode(activity, this, R.menu.action_mode_recent_menu)
                }
                updateActionModeTitle()
            }
            setupMenu(toolbar)
            // The search query is put back so the toolbar shows the active search.
            toolbar.setupSearch(activity, true, this, this)
            toolbar.searchQuery = searchQuery
            toolbar.setOnSearchClickListener(SearchClickListener())
            toolbar.setOnMenuItemClickListener(this)
            updateOptionsMenu()
        }
    }

    /**
     * Once the store has loaded, the loaded listener is swapped for the change listener and the
     * list is reloaded with reset set.
     */
    final override fun onChatbotsLoaded() {
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.removeLoadedListener(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.addChangeListener(this)
        runOnUi { loadChats(true) }
    }

    /**
     * Subscribes every required component again
     */
    @CallSuper
    @UiThread
    open fun resubscribeEvents() {
        // Unsubscribing first means each registration is removed before it is added again.
        unsubscribeEvents()
        subscribeEvents()
        refreshVisibleItems()
    }

    override fun getTabTag(): String {
        return "Chat"
    }

    /** Creates the helpers, the search controller and the presenter. */
    open fun initComponents() {
        // Called only on the first launch; the search controller is built before the presenter.
        locationShareHelper = LocationShareHelper(this)
        unreadCountTracker = UnreadCountTracker(this)
        searchController = createSearchController()
        presenter = createPresenter()
    }

    /**
     * Handles the action mode menu item clicks
     */
    final override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_pin_chat -> {
                val event: ReportGenericData = AnalyticsEvents.create("ux-chat-thread-pinned-to-top")
                AnalyticsManager.getInstance().report(event)
                // Pin and unpin act only on the first selected uri, since these items are shown
                // only for a single selection.
                setPinned(selectedUris[0], true)
                return true
            }

            R.id.action_unpin_chat -> {
                setPinned(selectedUris[0], false)
                return true
            }

            R.id.action_mark_as_read -> {
                // When the alert setting is on, the confirmation dialog takes over and false is
                // returned; otherwise the selection is marked at once.
                if ((SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.MARK_AS_READ_ALERT)) {
                    showMarkAsReadConfirmation()
                    return false
                }
                markAsRead(selectedUris)
                return true
            }

            R.id.action_leave_group_chat -> {
                val uri: URI = selectedUris[0]
                // Group info is fetched only while the fragment is added;
                // LeaveGroupChatInfoCallback continues with it.
                if (isAdded) {
                    GroupChatInfoCache.getInstance().fetch(uri, LeaveGroupChatInfoCallback(this, uri))
                }
                return true
            }

            R.id.action_hide -> {
                // A copy of the selection is passed, so clearing selectedUris later does not
                // change the list being hidden.
                HiddenChats.setHidden(HideChatsCallback(this), ArrayList(selectedUris), true)
                // On dual pane a hidden chat that is open in the side pane is closed.
                if (ScreenUtils.isDualPane() && isSelected(ConversationIdUtils.fromUri(getCurrentChatUri()))) {
                    closeCurrentChat()
                }
                return true
            }

            R.id.action_unhide -> {
                HiddenChats.setHidden(UnhideChatsCallback(this), ArrayList(selectedUris), false)
                return true
            }

            R.id.action_mute -> {
                val uri: URI = selectedUris[0]
                // Group chats with network mute get the group mute dialog; others get the regular
                // mute dialog.
                if (GroupChatUtils.isGroupChatURI(uri) && (MuteManagerProvider.get() as MuteManagerImpl).usesNetworkMute()) {
                    ChatUtils.showGroupMuteDialog(this, uri)
                    return false
                }
                ChatUtils.showMuteDialog(this, uri, "chat-list")
                return false
            }

            R.id.action_unmute -> {
                val uri: URI = selectedUris[0]
                if (GroupChatUtils.isGroupChatURI(uri) && (MuteManagerProvider.get() as MuteManagerImpl).usesNetworkMute()) {
                    ChatUtils.showGroupMuteDialog(this, uri)
                    return false
                }
                (MuteManagerProvider.get() as MuteManagerImpl).unmute(uri, true)
                return true
            }

            R.id.action_delete -> {
                val adminGroupChats = ArrayList<GroupChatData>()
                var showLeaveMessage = false
                // Only group chats that are still open and have a row are checked; each sets
                // showLeaveMessage, and those where the user is admin are collected.
                for (uri in selectedUris) {
                    if (!GroupChatUtils.isGroupChatURI(uri)) {
                        continue
                    }
                    val groupChatItem: ChatListEntry? = this.adapter!!.findEntry(uri)
                    if (groupChatItem !is GroupChatEntry) {
                        continue
                    }
                    if (groupChatItem.isClosed()) {
                        continue
                    }
                    val groupChatInfo: GroupChatData = groupChatItem.groupChatInfo
                    if (groupChatInfo.membership.isAdmin) {
                        adminGroupChats.add(groupChatInfo)
                    }
                    showLeaveMessage = true
                }
                // Show an error dialog when trying to delete group chats where the user is the admin
                if (!adminGroupChats.isEmpty()) {
                    // The single-chat wording is used only when the one selected uri is itself the
                    // admin group chat; otherwise the message lists the group chats.
                    if (adminGroupChats.size == 1 && selectedUris.size == 1) {
                        val extras = DialogExtras(Bundle())
                        val resultExtras = DialogExtras(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val items = ArrayList<DialogListItem>()
                        val title = R.string.recent_delete_conversation_warning_title.toString()
                        val msg = R.string.group_chat_admin_leave_unable_message.toString()
                        val button = DialogButtonBuilder(NEGATIVE)
                        button.text = R.string.dialog_dismiss.toString()
                        buttons.add(button.build())
                        DialogHelper.show(this,
                            DialogSpec(DELETE_GROUP_CHAT, true, true, false, title, msg, false,
                                buttons, items, extras, resultExtras, null, null))
                    } else {
                        val msg: String = ChatUtils.buildAdminLeaveMessage(adminGroupChats, R.string.group_chat_admin_leave_multiple_unable_message)
                        val extras = DialogExtras(Bundle())
                        val resultExtras = DialogExtras(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val items = ArrayList<DialogListItem>()
                        val title = R.string.recent_delete_conversation_warning_title.toString()
                        val button: DialogButtonBuilder = DialogTextHelper.checkAndCreate(msg, "value", NEGATIVE)
                        button.text = R.string.dialog_dismiss.toString()
                        buttons.add(button.build())
                        DialogHelper.show(this,
                            DialogSpec(DELETE_GROUP_CHAT, true, true, false, title, msg, false,
                                buttons, items, extras, resultExtras, null, null))
                    }
                } else if (selectedUris.size == 1) {
                    val extras = DialogExtras(Bundle())
                    val resultExtras = DialogExtras(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val items = ArrayList<DialogListItem>()
                    val title = R.string.recent_delete_warning_title.toString()
                    // The text warns about leaving when an open group chat is selected. Example:
                    // one open non-admin group chat alone gives the single leave warning.
                    val msg = (if (showLeaveMessage) R.string.recent_delete_leave_conversation_warning_text
                    else R.string.recent_delete_warning_text).toString()
                    val cancel = DialogButtonBuilder(NEGATIVE)
                    cancel.text = R.string.dialog_cancel.toString()
                    val delete: DialogButtonBuilder = DialogButtonHelper.addToListAndCreate(cancel, "value", buttons, DESTRUCTIVE)
                    delete.text = R.string.dialog_delete.toString()
                    buttons.add(delete.build())
                    DialogHelper.show(this,
                        DialogSpec(DELETE_GROUP_CHAT, true, true, false, title, msg, false,
                            buttons, items, extras, resultExtras, null, null))
                } else {
                    val extras = DialogExtras(Bundle())
                    val resultExtras = DialogExtras(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val items = ArrayList<DialogListItem>()
                    val title = R.string.recent_delete_conversation_warning_title.toString()
                    // Several selected rows use the plural text, with the leave variant if any
                    // open group chat is among them.
                    val msg = (if (showLeaveMessage) R.string.recent_delete_leave_conversations_warning_text
                    else R.string.recent_delete_conversations_warning_text).toString()
                    val cancel = DialogButtonBuilder(NEGATIVE)
                    cancel.text = R.string.dialog_cancel.toString()
                    val delete: DialogButtonBuilder = DialogButtonHelper.addToListAndCreate(cancel, "value", buttons, DESTRUCTIVE)
                    delete.text = R.string.dialog_delete.toString()
                    buttons.add(delete.build())
                    DialogHelper.show(this,
                        DialogSpec(DELETE_GROUP_CHAT, true, true, false, title, msg, false,
                            buttons, items, extras, resultExtras, null, null))
                }
                // The dialog takes over, so false is returned.
                return false
            }

            R.id.action_block -> {
                // A copy of the selection is passed to the background block task.
                setBlocked(ArrayList(selectedUris), true)
                return true
            }

            R.id.action_unblock -> {
                setBlocked(ArrayList(selectedUris), false)
                return true
            }

            R.id.action_select_all -> {
                // The selection is replaced by every selectable uri from the subclass, then the
                // title and menus are updated.
                val allUris: List<URI> = getAllUris()
                selectedUris.clear()
                selectedUris.addAll(allUris)
                updateActionModeTitle()
                updateOptionsMenu()
                val chatListAdapter: ChatListAdapter = this.adapter!!
                // The rows are redrawn only on the main thread; from another thread the call is
                // reported and skipped.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ThreadChecker.report("Adapter notifyAdapterAllItemsChanged can only be run on ui thread", ReportLevel.ERROR)
                } else {
                    chatListAdapter.notifyItemRangeChanged(0, chatListAdapter.itemCount)
                }
            }
        }
        return false
    }

    override fun onActivityCreated(bundle: Bundle?) {
        // A pending action and its arguments from TabNavActivity are stored here; handleAction
        // uses the same fields when it can't run yet.
        super.onActivityCreated(bundle)
        if (activity is TabNavActivity) {
            val tabNavActivity = activity as TabNavActivity
            pendingAction = tabNavActivity.pendingAction
            activityArguments = tabNavActivity.pendingArguments
        }
        // The helpers, presenter, adapter and observer are created only on the first launch, so
        // they survive recreation of the view.
        if (firstLaunch) {
            initComponents()
            adapter = ChatListAdapter(this)
            adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    // When the last row is removed, the loading state is turned off so the empty
                    // state can show.
                    if (adapter!!.itemCount == 0) {
                        showLoadingState(false)
                    }
                }
            }
        }
        // The views are bound again each time, because a new view may have been created.
        if (view != null) {
            recyclerView = view!!.findViewById<View>(R.id.lv_chats) as ListRecyclerView
            recyclerView!!.setAdapter(adapter)
            loadingText = view!!.findViewById<View>(R.id.tv_loading_chats) as TextView
            emptyStateWrapper = view!!.findViewById(R.id.ll_empty_state_wrapper)
            emptyStateLabel = emptyStateWrapper!!.findViewById<View>(R.id.tv_empty_state_label) as TextView
            emptyStateLabel!!.setText(R.string.recent_no_activities)
        }
        // The list starts in the loading state; onResume later decides whether loading is still
        // needed.
        showLoadingState(true)
        firstLaunch = false
        // Restored state brings back the presenter, query and selection, and a saved query is
        // searched again with force.
        if (bundle != null) {
            presenter!!.restoreState(bundle)
            searchQuery = bundle.getString(BUNDLE_KEY_CURRENT_SEARCH_QUERY)
            selectedUris = bundle.getSerializable(BUNDLE_KEY_SELECTED_URIS) as ArrayList<URI>
            if (!TextUtils.isEmpty(searchQuery)) {
                onSearchQueryChanged(searchQuery, true)
            }
        }
        // The 24 hour setting is read once per activity creation.
        is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext())
        setupRefresher()
    }

    /**
     * OnClick event for the chat list item
     *
     * @param view which is the ChatListItem
     */
    final override fun onClick(view: View) {
        // A view with no adapter position gives no row, and the click is ignored.
        val position: Int = recyclerView!!.getChildAdapterPosition(view)
        val entry: ChatListEntry = adapter!!.getEntry(position) ?: return
        onEntryClicked(entry)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        AppLog.info(TAG, "onCreateView", "Entered onCreateView...")
        // The layout is inflated without attaching it to the parent.
        return inflater.inflate(R.layout.chat_list_screen, group, false)
    }

    override fun onDestroy() {
        // Callbacks are detached from the tracker and helper, and the pending search is cancelled,
        // so late results don't reach a destroyed fragment.
        val tracker = unreadCountTracker
        if (tracker != null) {
            tracker.listener = null
        }
        val helper = locationShareHelper
        if (helper != null) {
            helper.listener = null
        }
        val controller = searchController
        if (controller != null) {
            controller.cancel()
        }
        val list: RecyclerView? = recyclerView
        if (list != null) {
            // The adapter is detached from the recycler view before both references are cleared.
            list.setAdapter(null)
        }
        adapter = null
        recyclerView = null
        super.onDestroy()
    }

    /**
     * Called when an action mode is about to be exited and destroyed.
     *
     * @param mode The current ActionMode being destroyed.
     */
    final override fun onDestroyActionMode(mode: ActionMode) {
        // Mark as non selected
        if (!selectedUris.isEmpty()) {
            // The selection is copied and cleared before the rows are redrawn, so isSelected is
            // already false for each of them.
            val previous = ArrayList<URI>(selectedUris)
            selectedUris.clear()
            for (uri in previous) {
                refreshEntry(uri)
            }
            previous.clear()
        }
        // The open chat row is redrawn as well, to restore how the open chat is shown.
        val currentUri: URI? = getCurrentChatUri()
        if (currentUri != null) {
            refreshEntry(currentUri)
        }
    }

    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        // Ignored while the adapter is in search mode
        if (!TextUtils.isEmpty(adapter!!.searchFilter)) {
            return
        }
        // The file transfer row update is posted to the UI thread.
        runOnUi(FileTransferRunnable(1, this, info))
    }

    /**
     * Called when a long press action is performed
     *
     * @param view which is the ChatListItem
     */
    final override fun onLongClick(view: View): Boolean {
        // A long press during action mode or an open search is consumed without changing the
        // selection.
        if (isActionModeActive()) {
            return true
        }
        val toolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar)
        if (toolbar.isSearchOpen()) {
            return true
        }
        val position: Int = recyclerView!!.getChildAdapterPosition(view)
        // The press is consumed even when the position has no row.
        val selected: ChatListEntry = adapter!!.getEntry(position) ?: return true
        selected.isSelected = true
        if (!isActionModeActive()) {
            toolbar.showActionMode(activity, this, R.menu.action_mode_recent_menu)
        }
        // Refresh the open chat entry if another entry is selected
        val currentUri: URI? = getCurrentChatUri()
        // On dual pane, the row of the open chat is redrawn when a different row is selected.
        if (ScreenUtils.isDualPane() && currentUri != null && !URIUtils.compare(selected.uri, currentUri)) {
            refreshEntry(currentUri)
        }
        selected.select(this)
        updateActionModeMenu()
        return true
    }

    /** Called when the menu item is about to be collapsed. */
    final override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Collapse is allowed only while the fragment is visible.
        if (!isVisible) {
            return false
        }
        // The toolbar text is cleared and a null query is sent, which ends search mode when
        // onSearchQueryChanged accepts it.
        clearSearchView()
        onSearchQueryChanged(null, false)
        return true
    }

    /** Called when the menu item is about to be expanded. */
    final override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        // Expansion is always allowed.
        return true
    }

    /**
     * Handles the options menu item clicks
     * @param item which is the menu item
     *
     * @return true if the menu item has been handled
     */
    final override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks arriving after the view is gone are logged and not handled.
        if (!FragmentUtils.isAvailable(this)) {
            AppLog.warn(TAG, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        val id: Int = item.itemId
        if (id == R.id.action_search) {
            item.expandActionView()
            return true
        }
        if (id == R.id.action_mark_as_read) {
            // Mark as read from the options menu marks every chat, asking first when the alert
            // setting is on.
            if ((SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.MARK_AS_READ_ALERT)) {
                showMarkAsReadConfirmation()
                return true
            }
            markAllAsRead()
            return true
        }
        if (id == R.id.action_sort_messages) {
            val extras = DialogExtras(Bundle())
            val resultExtras = DialogExtras(Bundle())
            val buttons = ArrayList<DialogButton>()
            val items = ArrayList<DialogListItem>()
            val title = R.string.sort_messages.toString()
            val dialog = DialogSpec(CHAT_SELECT_LIST_SORT_MODE, true, true, false, title, "", false,
                buttons, items, extras, resultExtras, null, null)
            val modes: Array<String> = ChatListManager.SORT_MODES
            val currentSortMode: String? = (ChatListManager.getMainChatList() as MainChatList).config.sortMode
            // Each sort mode becomes an option with a radio icon set for the current mode, and
            // carries its mode in extras that onDialogAction reads back.
            for (i in modes.indices) {
                val icon: Int = ThemeAttrs.resolve(
                    if (TextUtils.equals(modes[i], currentSortMode)) R.attr.radioButtonOn else R.attr.radioButtonOff)
                val mode: String = modes[i]
                var textRes = R.string.sort_time_received
                // An unknown mode is reported but keeps the "time received" text.
                when (mode) {
                    "UNREAD" -> textRes = R.string.sort_unread_messages
                    "TIME" -> {}
                    "FAVOURITES" -> textRes = R.string.sort_favourites
                    else -> AppLog.reportException(Resources.NotFoundException("Could not find StringRes for sortMode=$mode"))
                }
                val text: String = getString(textRes)
                val optionExtras = DialogExtras(Bundle())
                optionExtras.putString(CHAT_SORT_MODE, modes[i])
                val option = DialogOption(IdGenerator.newId("toString(...)"))
                option.setText(text)
                option.icon = icon
                option.extras = optionExtras
                dialog.addOption(option)
            }
            DialogHelper.show(this, dialog)
            return true
        }
        if (id == R.id.action_open_settings) {
            val toolbar = activity!!.findViewById<CustomToolbar>(R.id.toolbar)
            if (toolbar != null) {
                toolbar.closeMenus()
            }
            startActivity(Intent(activity, SettingsListActivity::class.java))
            return true
        }
        if (id == R.id.action_open_hidden_messages) {
            val intent = Intent(activity, HiddenConversationsActivity::class.java)
            // The flags reuse an existing hidden conversations activity rather than stacking a new
            // one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // On dual pane that activity is shown as a dialog.
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ScreenUtils.isDualPane())
            startActivity(intent)
            return true
        }
        return false
    }

    override fun onPause() {
        // onPause undoes onResume: the leave event is sent and each listener and subscription
        // added there is removed.
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/leave", "")
        presenter!!.onPause()
        GroupChatConfig.instance.removeListener(this)
        val list: RecyclerView? = recyclerView
        // The scroll listener is created when missing so the remove call below has an instance.
        if (scrollListener == null) {
            scrollListener = ChatListScrollListener(this)
        }
        list!!.removeOnScrollListener(scrollListener!!)
        EventSubscriptions.unsubscribe(fileTransferSubscription)
        // Unregister the sync event
        val syncListeners = (SyncManager.getInstance() as SyncManagerImpl).listeners
        // The sync listener is removed only if it is present.
        if (syncListeners.contains(this)) {
            AppLog.debug("SyncManagerImpl", "unsubscribeEventSyncMessages", "")
            syncListeners.remove(this)
        }
        val chatManager = ChatManager.getInstance() as ChatManagerImpl
        chatManager.chatListeners.remove(this)
        chatManager.conversationListeners.remove(this)
        unsubscribeEvents()
        // SIM card changes
        PlatformService.unsubscribeSIMSlotInfoChangedEvent(this)
        // The data observer is unregistered so item removals no longer change the loading state
        // while paused.
        adapter!!.unregisterAdapterDataObserver(adapterDataObserver!!)
        // Unregister time change listener
        TimeChangeNotifier.getInstance().removeListener(this)
        (RevokeManager.getInstance() as RevokeManagerImpl).listeners.remove(this)
        // Remove the call log messages setting listener
        val settingsManager = SettingsManager.getInstance() as SettingsManagerImpl
        val listener: SettingChangeListener? = settingListener
        AppLog.debug("SettingsManager", "removeListener", "Removing a listener to setting: setting_call_log_messages")
        // The setting listener is removed by hand from every observer group of the call log
        // messages setting; a missing setting is only logged.
        val groups = settingsManager.listeners.get("setting_call_log_messages") as List<*>?
        if (CollectionUtils.isNullOrEmpty(groups)) {
            AppLog.debug("SettingsManager", "removeListener", "Setting not found, ignore the remove!")
        } else {
            for (group in groups as List<SettingObserverGroup>) {
                group.listeners.remove(listener)
            }
        }
        super.onPause()
    }

    override fun onResume() {
        // Listeners are registered in onResume and removed in onPause, so callbacks reach the list
        // only while it is resumed.
        super.onResume()
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/enter", "")
        GroupChatConfig.instance.addListener(this)
        val list: RecyclerView? = recyclerView
        if (scrollListener == null) {
            scrollListener = ChatListScrollListener(this)
        }
        list!!.addOnScrollListener(scrollListener!!)
        fileTransferSubscription =
            COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this)
        // Register the sync event
        val syncListeners = (SyncManager.getInstance() as SyncManagerImpl).listeners
        // The sync and revoke listeners are added only when absent, so resuming twice does not
        // register them twice.
        if (!syncListeners.contains(this)) {
            AppLog.debug("SyncManagerImpl", "subscribeEventSyncMessages", "")
            syncListeners.add(this)
        }
        (ChatManager.getInstance() as ChatManagerImpl).chatListeners.add(this)
        subscribeEvents()
        // Register to monitor SIM card changes
        PlatformService.subscribeSIMSlotInfoChangedEvent(this)
        adapter!!.registerAdapterDataObserver(adapterDataObserver!!)
        TimeChangeNotifier.getInstance().addListener(this)
        val revokeManager = RevokeManager.getInstance() as RevokeManagerImpl
        if (!revokeManager.listeners.contains(this)) {
            revokeManager.listeners.add(this)
        }
        (SettingsManager.getInstance() as SettingsManagerImpl).addListener("setting_call_log_messages", settingListener)
        if (view != null) {
            // Loading stays on unless the list is searching or has rows and the controller, read
            // under its lock, has no pending request. Example: 20 rows and no request turns
            // loading off.
            val searching = isSearching()
            var loading = true
            if (searching || adapter!!.itemCount != 0) {
                val controller: SearchController = searchController!!
                val hasPendingSearch = synchronized(controller.lock) { controller.currentRequest != null }
                if (!hasPendingSearch) {
                    loading = false
                }
            }
            showLoadingState(loading)
        }
        // Without a search the list is reloaded; during a search each row's unread count is read
        // again with the masked types, and only rows whose count changed are redrawn.
        if (!isSearching()) {
            loadChats(false)
        } else { // Update all unread counters if searching
            val entries: List<ChatListEntry> = adapter!!.entries
            for (i in entries.indices) {
                val entry: ChatListEntry = entries[i]
                val entryUri: URI? = entry.uri
                if (entryUri != null) {
                    val unreadCount: Int = ComLibApis.history()
                        .getURIEntryTypeUnreadCount(entryUri, HistoryTypes.chatListTypes(showsAllTypes()) and 0xd00f8.inv())
                    if (unreadCount != entry.unreadCount) {
                        entry.unreadCount = unreadCount
                        adapter!!.notifyEntryChanged(i)
                    }
                }
            }
        }
        updateOptionsMenu()
        val syncProgress: Int = (SyncManager.getInstance() as SyncManagerImpl).progress
        AppLog.debug(TAG, "onResume", "currentProgressSync = $syncProgress")
        SyncProgressIndicator.update(syncProgress, view)
        // The current SIM count is the baseline used by onSIMSlotInfoChangedEvent.
        activeSimCount = SimUtils.getActiveSimCount()
        if (activity is TabNavActivity && (activity as TabNavActivity).isTabSelected("Chat")) {
            // Within TabNavActivity the refresh is scheduled only while the Chat tab is selected.
            scheduleRefresh()
        }
        presenter!!.onResume()
        // Run last, so a type change while paused rebuilds the search controller.
        updateSearchController()
    }

    final override fun onSIMSlotInfoChangedEvent(info: SIMSlotInfo) {
        val current: Int = SimUtils.getActiveSimCount()
        val previous = this.activeSimCount
        // Only a change between no SIM and some SIM triggers a refresh. Example: 0 to 1 refreshes,
        // 1 to 2 does not; the count is stored either way.
        if (previous == 0 && current == 0 || previous > 0 && current > 0) {
            this.activeSimCount = current
            return
        }
        // Refresh the list when SIM cards were added or all were removed
        scheduleRefresh()
        this.activeSimCount = current
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        presenter!!.saveState(bundle)
        // The toolbar query is saved rather than searchQuery, so the restored search matches what
        // the user last typed.
        bundle.putString(BUNDLE_KEY_CURRENT_SEARCH_QUERY, getToolbarSearchQuery())
        bundle.putSerializable(BUNDLE_KEY_SELECTED_URIS, selectedUris)
        super.onSaveInstanceState(bundle)
    }

    final override fun getChatListView(): RecyclerView? {
        // The view is null before onActivityCreated binds it and after onDestroy.
        return recyclerView
    }

    @WorkerThread
    final override fun onBlockedStateChanged(uri: URI, blocked: Boolean) {
        // Called on a worker thread, so the reload is posted to the UI thread.
        runOnUi { loadChats(false) }
    }

    /**
     * Returns whether the action mode is shown in the toolbar.
     */
    fun isActionModeActive(): Boolean {
        // Reads the toolbar, so it needs the activity and its toolbar to exist.
        return activity!!.findViewById<CustomToolbar>(R.id.toolbar).isActionModeShown()
    }

    final override fun onMuteStateChanged(uri: URI, muted: Boolean) {
        runOnUi(MuteChangedRunnable(0, this, uri))
    }

    final override fun onContactsUpdated(uris: HashSet<*>) {
        runOnUi(ContactsChangedRunnable(0, this, uris))
    }

    /**
     * Verify if the given ConversationId is selected.
     *
     * @param id The ConversationId to verify
     *
     * @return true if the given id is selected, false otherwise
     */
    fun isSelected(id: ConversationId?): Boolean {
        // A null id is never selected.
        if (id == null) {
            return false
        }
        for (uri in selectedUris) {
            if (ConversationIdUtils.matches(uri, id)) {
                return true
            }
        }
        return false
    }

    final override fun onChatbotChanged(chatbot: Chatbot) {
        AppLog.debug(TAG, "onChatbotChanged", "bot=$chatbot")
        // The service id is turned into a uri before the row update is posted.
        val chatbotUri: URI? = ChatbotUris.toUri(chatbot.getServiceId())
        runOnUi(ChatbotChangedRunnable(0, this, chatbotUri))
    }

    final override fun onSettingsChanged() {
        // Settings changes are applied on the UI thread.
        runOnUi(SettingsChangedRunnable(this, 1))
    }

    /**
     * Returns if something is being searched at the moment.
     *
     * @return true, if search is running, false otherwise
     */
    fun isSearching(): Boolean {
        // Searching is true when either the stored query or the toolbar text is non-empty.
        return !TextUtils.isEmpty(searchQuery) || !TextUtils.isEmpty(getToolbarSearchQuery())
    }

    @WorkerThread
    final override fun onSyncFinished() {}

    /**
     * Final and empty, so sync state changes are ignored here.
     */
    final override fun onSyncStateChanged(id: String, state: Int, flag: Boolean) {}

    /** Loads the chats, keeping at least as many entries as are currently shown. */
    fun loadChats(reset: Boolean) {
        // Nothing is loaded without an adapter or during a search.
        if (adapter != null && !isSearching()) {
            // The first load asks for one page; later loads keep the current row count, without a
            // trailing LoadMoreEntry, with at least one page. Example: 73 rows ending in
            // LoadMoreEntry give 72, used as the limit if it reaches PAGE_SIZE.
            if (loadLimit == -1) {
                loadLimit = UnreadCountTracker.PAGE_SIZE
            } else {
                var itemCount: Int = adapter!!.itemCount
                if (adapter!!.itemCount != 0 && adapter!!.getEntry(itemCount - 1) is LoadMoreEntry) {
                    itemCount--
                }
                val pageSize = UnreadCountTracker.PAGE_SIZE
                loadLimit = if (itemCount < pageSize) pageSize else itemCount
            }
            loadEntries(loadLimit, reset)
        }
    }

    override fun isConversationOpen(id: ConversationId): Boolean {
        // False here; subclasses may override.
        return false
    }

    /**
     * Blocks or unblocks the given peers in a background task.
     */
    fun setBlocked(uris: ArrayList<URI>, block: Boolean) {
        AppLog.debug(TAG, "markPeersBlockedState", "markAsBlocked=" + block + ", uris=" + uris.size)
        // The block work runs as a background task with priority 10, and every call uses the same
        // strand name built from TAG.
        val builder = Task.Builder(TAG)
        builder.priority = 10
        val strandName = TAG + "markPeersBlockedState"
        val strand: TaskStrand = TaskStrand.Factory.obtain(strandName)
        builder.strand = strand
        val runnable = BlockPeersRunnable(this, uris, block)
        builder.runnable = runnable
        TaskRunner.submit(builder)
    }

    final override fun onPresencesChanged(presences: Map<URI, Pair<PresenceData, PresenceData>>) {
        // Presence changes, with their previous and new data, are applied on the UI thread.
        runOnUi(PresencesRunnable(0, this, presences))
    }

    /**
     * Handles intent with messaging actions. The action is kept until the fragment is available.
     *
     * @param arguments bundle containing the extras from the intent
     * @param action    the action to execute
     */
    fun handleAction(arguments: Bundle, action: String) {
        // While the fragment is unavailable the action and arguments are kept in the pending
        // fields instead of being run.
        if (!FragmentUtils.isAvailable(this)) {
            pendingAction = action
            activityArguments = arguments
            return
        }
        if ("com.ixvano.android.msg.intent.action.START_GROUP_CHAT" == action) {
            val uris = ChatUtils.getUris(arguments)
            val avatarPath = arguments.get("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_AVATAR") as FileStorePath?
            val message: String? = arguments.getString("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE")
            val groupName: String = getString(R.string.chat_list_group_chat_default_title)
            // The new group gets the default title; GroupChatCreatedCallback receives the message
            // and the name.
            GroupChatActions.create(uris, groupName, avatarPath, GroupChatCreatedCallback(this, message, groupName))
        } else if ("com.ixvano.android.msg.intent.action.START_BROADCAST" == action) {
            val uris = ChatUtils.getUris(arguments)
            val message = arguments.getString("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE")
            val tech: Int = ChatUtils.getBroadcastTech(message)
            AppLog.debug(TAG, "startBroadcastChat", "broadcast chat tech available=$tech")
            // Broadcasts that need no MMS conversion start at once; otherwise the SMS to MMS
            // setting decides.
            if (!ChatUtils.needsMmsConversion(ArrayList(uris), tech)) {
                startBroadcast(tech, HashSet(uris), message)
            } else {
                val setting: Int = ChatUtils.getSmsToMmsSetting()
                // Setting 1 starts with the full tech, 2 asks with a dialog, and any other value
                // clears bit 4 before starting.
                if (setting != 1) {
                    if (setting != 2) {
                        startBroadcast(tech and 4.inv(), HashSet(uris), message)
                    } else {
                        // Ask the user whether the SMS may be converted to MMS
                        val participants = HashSet(uris)
                        // The dialog is skipped, only logged, when the activity is not available.
                        if (!FragmentUtils.isActivityAvailable(activity)) {
                            AppLog.debug(TAG, "showBroadcastConvertToMms",
                                "Activity is not available! Returning without showing com.ixvano.android.msg.SIM_ALLOW_SMS_TO_MMS_CONVERSION dialog.")
                        } else {
                            // Both buttons and the dialog carry the same extras, which
                            // onDialogAction reads back for the send.
                            val extras = DialogExtras(Bundle())
                            extras.putInt("com.ixvano.android.msg.CHAT_BROADCAST_TECH_AVAILABLE", tech)
                            extras.putSerializable("com.ixvano.android.msg.CHAT_BROADCAST_PARTICIPANTS", HashSet(participants))
                            extras.putString("com.ixvano.android.msg.MESSAGE", message)
                            val builder = DialogBuilder("com.ixvano.android.msg.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION")
                            builder.title = R.string.dialog_sms_to_mms_convertion_title.toString()
                            builder.setMessage(getString(R.string.dialog_sms_to_mms_convertion_body, MmsSettings.getMaxRecipients()))
                            val checkbox = DialogCheckbox()
                            checkbox.text = R.string.chat_dialog_not_ask_again.toString()
                            builder.setCheckbox(checkbox)
                            val positive = DialogButtonBuilder(POSITIVE)
                            positive.text = R.string.dialog_send.toString()
                            positive.extras = extras
                            val negative: DialogButtonBuilder = DialogBuilderHelper.addButtonAndCreate(builder, positive, NEGATIVE)
                            negative.text = R.string.dialog_cancel.toString()
                            negative.extras = extras
                            builder.addButton(negative)
                            builder.extras = extras
                            builder.show(this)
                        }
                    }
                } else {
                    startBroadcast(tech, HashSet(uris), message)
                }
            }
        } else if ("com.ixvano.android.msg.intent.action.START_GROUP_MMS" == action) {
            // Group MMS creation continues in GroupMmsCreatedCallback.
            GroupChatActions.createGroupMms(ChatUtils.getUris(arguments), GroupMmsCreatedCallback(this))
        } else if ("com.ixvano.android.msg.intent.action.START_CHAT" == action
            || "com.ixvano.android.msg.intent.action.ACTION_CHATBOT_START_CHAT" == action
            || "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT" == action
            || "com.ixvano.android.msg.intent.action.OPEN_BROADCAST" == action
            || "com.ixvano.android.msg.intent.action.OPEN_GROUP_MMS" == action) {
            // These actions open the chat of the single uri in the arguments, and the IS_XMS extra
            // becomes showKeyboard.
            startChat(ChatUtils.getUri(arguments), 0, null,
                arguments.getBoolean("com.ixvano.android.msg.intent.extra.IS_XMS", false), action, arguments, false)
        } else if ("com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" == action
            || "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER" == action
            || "com.ixvano.android.msg.intent.action.START_DIRECT_SHARE" == action
            || "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER" == action) {
            // Without uris the share action is dropped.
            val uris = ChatUtils.getUris(arguments) ?: return
            // With several uris a location action is shared through the helper, and then the first
            // uri is opened with a null action, so openChat reports it to analytics.
            if (uris.size > 1) {
                if ("com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" == action
                    || "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER" == action) {
                    locationShareHelper!!.share(action, arguments, this, null, false)
                }
                val firstUris = ChatUtils.getUris(arguments)
                if (firstUris != null && !firstUris.isEmpty()) {
                    startChat(firstUris.iterator().next() as URI, 0, null, false, null, arguments, false)
                }
            } else {
                // With one uri the chat opens with the action, which is passed on to the chat
                // screen.
                val firstUris = ChatUtils.getUris(arguments)
                if (firstUris != null && !firstUris.isEmpty()) {
                    startChat(firstUris.iterator().next() as URI, 0, null, false, action, arguments, false)
                }
            }
        }
    }

    /** Refreshes the entry of the given uri. */
    fun refreshEntry(uri: URI) {
        // The position comes from the adapter's own lookup of the uri.
        val position: Int = this.adapter!!.indexOf(uri)
        this.adapter!!.notifyEntryChanged(position)
    }

    /**
     * Refreshes the visible entries of the given uris, including group chats with them as participants.
     */
    fun refreshEntries(uris: Set<URI>) {
        // Only the visible window is scanned, and only when both ends are valid and inside the
        // adapter.
        val list = recyclerView ?: return
        var position: Int = list.getFirstPosition()
        val last: Int = recyclerView!!.getLastVisiblePosition()
        if (position >= 0 && last >= 0 && last < adapter!!.itemCount) {
            // Uris are turned into conversation ids, so comparisons match by conversation.
            val conversationIds = HashSet<ConversationId?>(uris.size)
            for (uri in uris) {
                conversationIds.add(ConversationIdUtils.fromUri(uri))
            }
            while (position <= last) {
                val item: ChatListEntry? = adapter!!.getEntry(position)
                if (item != null) {
                    val itemUri: URI? = item.uri
                    if (itemUri != null) {
                        if (ConversationIdUtils.containsUri(conversationIds, itemUri)) {
                            adapter!!.notifyEntryChanged(position)
                        } else if (item.getType() == 2) {
                            val groupChatInfo: GroupChatData? = GroupChatInfoCache.getInstance().get(itemUri)
                            if (groupChatInfo != null) {
                                for (participant in groupChatInfo.participants) {
                                    if (ConversationIdUtils.containsUri(conversationIds, participant.uri)) {
                                        adapter!!.notifyEntryChanged(position)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                position++
            }
        }
    }

    /** Removes the row of the conversation of [uri], and the conversation from the selection. */
    fun removeUri(uri: URI) {
        // Does nothing once the adapter is gone; otherwise the row is removed and the conversation
        // is dropped from the selection.
        val list = adapter ?: return
        list.removeEntry(list.indexOf(uri))
        removeSelectedUri(ConversationIdUtils.fromUri(uri))
    }

    /** Redraws the visible rows of the given uris (the other keys are ignored). */
    fun refreshVisibleSelection(uris: Set<*>) {
        // Only the URI members of the set are refreshed; other keys are dropped.
        refreshEntries(uris.filterIsInstance<URI>().toSet())
    }

    /** Whether a new message from [originator] counts as unchecked: not while its chat is open. */
    open fun shouldMarkAsUnchecked(originator: ConversationId): Boolean =
        !ConversationIdUtils.matches(getCurrentChatUri(), originator)

    /** Handles an intent action with its extras; same as [handleAction]. */
    fun onExtrasAction(extras: Bundle, action: String) {
        // Same as handleAction, so an unavailable fragment keeps the action pending.
        handleAction(extras, action)
    }

    /** The recipients picked for a new broadcast list (the FAB's action): the list is started. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result of the broadcast recipient picker is handled.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_BROADCAST_RECIPIENTS || resultCode != android.app.Activity.RESULT_OK) {
            return
        }
        // The picked contact points are resolved to uris, and points that resolve to none are
        // dropped.
        val points = data?.getSerializableExtra("com.ixvano.android.msg.intent.extra.CONTACT_POINTS_PICKER_RESULT") as? List<*>
        val uris = points.orEmpty().filterIsInstance<ContactPoint>().mapNotNullTo(ArrayList()) { ContactAddressResolver.resolveUri(it) }
        val extras = Bundle()
        // The uris go through handleAction as a START_BROADCAST, so the SMS to MMS checks apply
        // here too.
        extras.putSerializable("com.ixvano.android.msg.intent.extra.PHONE_NUMBERS", uris)
        handleAction(extras, "com.ixvano.android.msg.intent.action.START_BROADCAST")
    }

    @UiThread
    abstract fun pauseUpdates()

    /** Sets up the options menu when no thread is selected */
    abstract fun setupMenu(toolbar: CustomToolbar)

    /**
     * Called at the end of subscribeEvents, on the UI thread.
     */
    @UiThread
    abstract fun onSubscribeEvents()

    /**
     * Called at the end of unsubscribeEvents.
     */
    abstract fun onUnsubscribeEvents()

    /**
     * Returns a presenter to provide access to the chat list data
     */
    abstract fun createPresenter(): ChatListPresenter

    /**
     * Returns the uris of all the entries that can be selected
     */
    abstract fun getAllUris(): List<URI>

    /**
     * Returns the number of entries that can be selected
     */
    abstract fun getSelectableCount(): Int

    /**
     * Shows or hides the loading state
     */
    abstract fun showLoadingState(loading: Boolean)

    /**
     * Passed to the search controller with each new search.
     */
    abstract fun searchIncludesContacts(): Boolean

    /**
     * Returns the flag used to choose the history entry types of the list and of the search
     */
    abstract fun showsAllTypes(): Boolean

    /**
     * Loads up to the given number of entries
     */
    abstract fun loadEntries(limit: Int, reset: Boolean)

    @UiThread
    abstract fun refreshEntriesInfo()

    /**
     * The dialog ids and button ids here are compared against action and clickedItem in
     * onDialogAction; the request code is matched in onActivityResult.
     */
    companion object {
        /** The recipients of a new broadcast list picked in the group composer. */
        private const val REQUEST_BROADCAST_RECIPIENTS = 96
        /** Sort mode extra key */
        private const val CHAT_SORT_MODE = "com.ixvano.android.msg.SORT_MODE"
        /** Sort mode dialog */
        private const val CHAT_SELECT_LIST_SORT_MODE = "com.ixvano.android.msg.CHAT_SELECT_LIST_SORT_MODE"
        /** Mute dialog */
        private const val MUTE_PEERS = "com.ixvano.android.msg.CHAT_MUTE_PEERS"
        /** Unmute from dialog */
        private const val UNMUTE = "com.ixvano.android.msg.UNMUTE"
        /** Cancel button */
        private const val CANCEL = "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL"
        /** Delete group chat dialog */
        private const val DELETE_GROUP_CHAT = "com.ixvano.android.msg.CHAT_DELETE_GROUP_CHAT"
        /** Unmute dialog */
        private const val UNMUTE_EXTERNAL = "com.ixvano.android.msg.CHAT_UNMUTE_PEERS"
        /** Dialog for confirmation of mark as read */
        private const val MARK_AS_READ_CONFIRMATION = "com.ixvano.android.msg.CHAT_MARK_AS_READ_CONFIRMATION"
        /** Dialog buttons */
        private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
        private const val NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
        private const val DESTRUCTIVE = "com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE"
        private const val DISMISS = "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS"
        /** Current search text */
        private const val BUNDLE_KEY_CURRENT_SEARCH_QUERY = "BUNDLE_KEY_CURRENT_SEARCH_QUERY"
        /** Selected thread uris */
        private const val BUNDLE_KEY_SELECTED_URIS = "BUNDLE_KEY_SELECTED_URIS"
    }
}
