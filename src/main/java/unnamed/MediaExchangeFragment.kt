/*
 * Shows the files, media content and chatbot locations exchanged in one conversation as a grid,
 * and lets the user select entries to forward, share, save, delete or inspect. onActivityCreated
 * reads the contact URI from the arguments and builds the adapter. onResume subscribes to history,
 * chatbot, file transfer and location events and loads the history with a count from
 * calculateItemsPerRow. Loaded and changed entries pass through filterEntries on worker threads
 * and reach the adapter through runnables posted to the UI thread. Selection lives in
 * selectedEntries while the toolbar action mode is active, and onPause undoes every subscription
 * onResume made.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.view.ActionMode
import androidx.databinding.DataBindingUtil
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.chats.history.HistoryManager
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.ConversationAPI
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Acts as its own callback for unread counts, contact updates, history entry changes, file saves,
 * chatbot messages, file transfer changes and location state changes, so the same instance is
 * registered and unregistered in onResume and onPause.
 */
open class MediaExchangeFragment : WmcBaseFragment(),
    UnreadCountCallback,
    ContactUpdateListener,
    ReportableListener,
    MediaEventListener,
    ConversationAPI.EventFileTransferChangedCallback,
    ConversationAPI.EventLocationStateChangedCallback,
    ConversationAPI.EventChatbotMessageCallback {

    /**
     * Assigned in onCreateView; every method that touches the toolbar or grid needs that call to
     * have happened first.
     */
    lateinit var binding: MediaExchangeBinding
    @JvmField
    var adapter: MediaExchangeAdapter? = null

    @JvmField
    var contactUri: URI? = null
    @JvmField
    var conversationId: ConversationId? = null
    @JvmField
    var historyCount = 0
    @JvmField
    var chatThreadMode = false
    @JvmField
    var listener: ChatActionListener? = null
    @JvmField
    var unreadCountCallback: UnreadCounter? = null
    @JvmField
    var actionModeListener: ParticipantStateHandler? = null
    @JvmField
    var actionModeConfig: BubbleLayout? = null
    @JvmField
    var chatTheme: ChatTheme? = null
    @JvmField
    var editMode = false
    @JvmField
    var itemsPerRow = -1
    @JvmField
    var selectedEntries = ArrayList<HistoryID>()
    @JvmField
    var pendingSaveFiles: ArrayList<DocumentSaveFile>? = null

    /**
     * Number of file save actions that are still pending.
     */
    @JvmField
    var pendingFileSaveActionsCount = 0

    /**
     * {@code true} if the current save action is processing multiple files; {@code false} otherwise.
     */
    @JvmField
    var multipleFilesSave = false

    @JvmField
    var saveInProgress = false

    // Events
    @JvmField
    var chatbotMessageSubscription: EventSubscription? = null
    @JvmField
    var fileTransferSubscription: EventSubscription? = null
    @JvmField
    var locationStateSubscription: EventSubscription? = null

    @JvmField
    val pendingEntriesAdded = ArrayList<HistoryEntry>()
    @JvmField
    val pendingEntriesUpdated = ArrayList<HistoryEntry>()
    @JvmField
    val pendingEntriesDeleted = ArrayList<HistoryID>()
    @JvmField
    var pendingCounter = 0
    @JvmField
    var historyLoading = false

    init {
        // Tag used by every log call here and as the key for the task strand in
        // onEventEntriesChanged.
        logTag = "MediaExchangeFragment"
    }

    /**
     * Runnable to update the media exchange adapter with the given item.
     */
    class AdapterUpdateRunnable(val fragment: MediaExchangeFragment, item: BasePreviewItem<*>) : Runnable {
        /**
         * Posted to the UI thread to replace a single item in the adapter; the item is wrapped in
         * a one-element list because updateItems takes a list.
         */
        val adapterItem: AdapterItem = item

        override fun run() {
            val items = ListUtils.newList(adapterItem)
            // Requires the adapter to exist when the runnable executes.
            fragment.adapter!!.updateItems(items)
        }
    }

    /**
     * Forwards the copy text action to the listener.
     */
    open fun copyEntryText(id: HistoryID) {
        // Without a listener the action is logged and dropped; with one, the listener is cast to
        // BaseChatFragment, so any other listener type throws at the cast.
        if (listener == null) {
            AppLog.error(logTag, "doCopyTextAction", "Action click not allowed without listener!")
            return
        }
        (listener as BaseChatFragment).handleMessageAction(R.id.action_copy_text, id)
    }

    /**
     * Forwards the send as sms action to the listener.
     */
    open fun sendEntryAsSms(id: HistoryID) {
        // Same guard and cast as copyEntryText, but forwards the send-as-SMS menu id.
        if (listener == null) {
            AppLog.error(logTag, "doSendAsSmsAction", "Action click not allowed without listener!")
            return
        }
        (listener as BaseChatFragment).handleMessageAction(R.id.action_send_as_sms, id)
    }

    /**
     * Ordered information for an entry
     *
     * @param id Id of the entry
     */
    open fun showEntryInfo(id: HistoryID) {
        // Same guard and cast as copyEntryText, forwarding the info menu id for the given entry.
        if (listener == null) {
            AppLog.error(logTag, "doShowMessageInfoAction", "Action click not allowed without listener!")
            return
        }
        (listener as BaseChatFragment).handleMessageAction(R.id.action_info, id)
    }

    /**
     * Closes the media exchange screen.
     */
    override fun closeScreen() {
        val activity = activity
        // A destroyed or missing activity means there is nothing to close.
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        // Without tab navigation the screen owns its activity, so finishing the activity closes
        // it.
        if (!ConfigUtils.isTabNavigationEnabled()) {
            activity!!.finish()
            return
        }
        // Inside the tab activity the screen is a panel of the Chat tab, so only that tab closes
        // it and the activity stays alive; a tab fragment of another type makes this a no-op.
        if (activity is TabNavActivity) {
            val fragment = activity.getTabFragment("Chat")
            if (fragment is ChatTabFragment) {
                fragment.closeMediaExchange()
            }
            return
        }
        // Any other host activity is finished as in the non-tab case.
        activity!!.finish()
    }

    /**
     * Calculate the number of items per row
     *
     * @return Number of items per row
     */
    fun calculateItemsPerRow(): Int {
        // Once computed, the value is reused for the fragment's lifetime, so rotation does not
        // recompute it.
        if (itemsPerRow != -1) {
            return itemsPerRow
        }
        val context = context
        if (context == null) {
            Logger2.error("Context must not be null.")
            // The fallback of 40 is returned without being cached, so a later call with a context
            // and display computes the real value.
            return 40
        }
        val display = ActivityStateChecker.getDisplay(context)
        if (display == null) {
            Logger2.error("Display must not be null.")
            return 40
        }
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // Calculate number of items per line
        // Worked example: widthPixels 1080, item width 300 px gives round(1080 / 300)
        // = round(3.6) = 4.
        val itemsPerColumn = Math.round(
                outMetrics.widthPixels.toFloat() / resources.getDimensionPixelSize(R.dimen.media_exchanged_item_width)
            )
        // Continuing the example: heightPixels 1920 with item height 300 px gives
        // round(6.4) = 6, so 6 * 4 = 24 items per screen.
        val itemsPerLine =
            Math.round(outMetrics.heightPixels.toFloat() / resources.getDimensionPixelSize(R.dimen.media_exchanged_item_height)) * itemsPerColumn
        // Doubled to 48 in the example, so one load fills about two screens before the list end is
        // reached.
        itemsPerRow = itemsPerLine * 2
        // Load a bit more items to avoid requesting more items when user reach the list end.
        return itemsPerRow
    }

    /**
     * Filters the given entries and adds them to the adapter.
     */
    @WorkerThread
    fun saveEntries(entries: List<HistoryEntry>) {
        // Nothing is posted for an empty batch, so the adapter is not touched.
        if (entries.isEmpty()) {
            return
        }
        val mediaExchangeItems = filterEntries(entries)
        // The count grows only by items that passed the filter, so the next history load requests
        // at least as many entries as are shown.
        historyCount += mediaExchangeItems.size
        // Adapter changes are posted to the UI thread because this runs on a worker thread.
        runOnUiThread(AddEntriesRunnable(this, mediaExchangeItems))
    }

    /**
     * Get the list of selected media exchange HistoryIds.
     */
    fun getSelectedEntries(): ArrayList<HistoryID> {
        // Builds a new list of ids to act on, leaving this.selectedEntries unchanged.
        val selectedEntries = ArrayList<HistoryID>()
        for (selectedEntryId in this.selectedEntries) {
            // The adapter lookup fails for an id it no longer holds; the loop then stops and
            // returns only the ids mapped so far.
            val adapterNoType = adapter!!.getItem(selectedEntryId) as BasePreviewItem<*>?
            if (adapterNoType == null) {
                AppLog.error(logTag, "getSelectedEntries", "Invalid selected item")
                return selectedEntries
            }
            when (adapterNoType.getType()) {
                // For item types 1, 3, 5, 7, 9 and 11 the id comes from HistoryUtils.getHistoryId
                // on the item instead of the stored selection id; the other listed types and
                // unknown types keep the selection id, with unknown types also logged.
                1, 3, 5, 7, 9, 11 -> selectedEntries.add(HistoryUtils.getHistoryId(adapterNoType))
                -1, 0, 2, 4, 6, 8, 10, 12, 13, 14, 15, 16, 17, 18 -> selectedEntries.add(selectedEntryId)
                else -> {
                    Logger2.error("isChatbotEntry. Invalid media exchange type")
                    selectedEntries.add(selectedEntryId)
                }
            }
        }
        return selectedEntries
    }

    /**
     * Initiates the unread count call back.
     */
    open fun initUnreadCallback(savedInstanceState: Bundle?) {
        // A new counter is made on every call, so the one dropped in onDestroyView is replaced
        // when the view is recreated.
        unreadCountCallback = UnreadCounter(this)
    }

    /**
     * @return {@code true} in case of editing mode being active; {@code false} otherwise
     */
    fun isEditMode(): Boolean {
        // Reads the toolbar's action mode state, which can differ from the editMode field while
        // updateEditMode runs.
        return binding.toolbarLayout.toolbar.isActionModeStarted()
    }

    /**
     * Requests for chatbot related entry with the given history id.
     *
     * @param historyId ID of the entry to be loaded.
     */
    fun loadChatbotEntry(historyId: HistoryID) {
        val taskBuilder = TaskBuilder("$logTag.loadChatbotEntry")
        // The constraint holds the fragment through a WeakReference, so the queued task does not
        // keep the fragment from being garbage collected.
        taskBuilder.constraints = ConstraintsHolder(WeakReference(this))
        taskBuilder.priority = 6
        // LoadChatbotRunnable gets the id to load; onEventFileTransferChanged and
        // onEventLocationStateChanged call this only for ids not already in the adapter.
        taskBuilder.runnable = LoadChatbotRunnable(3, this, historyId)

        TaskScheduler.schedule(taskBuilder)
    }

    /**
     * Filters entries to check if they are valid to be displayed in the media exchange
     *
     * @param entries List of entries to filter
     * @return Filtered entries list
     */
    @WorkerThread
    fun filterEntries(entries: List<HistoryEntry>): ArrayList<AdapterItem> {
        // Reorder entries
        ListUtils.sort(entries, Collections.reverseOrder(HistoryEntryComparator))

        val mediaExchangeItems = ArrayList<AdapterItem>()
        for (entry in entries) {
            // Entries from other conversations are skipped before the type is examined.
            if (!HistoryEntryUtils.belongsToConversation(conversationId, entry)) {
                continue
            }
            // Types not listed below are dropped, so only these three entry types can reach the
            // grid.
            when (entry.historyId.entryType) {
                256 -> {
                    // A type 256 entry is kept only when its content counts as media for
                    // HistoryUtils.
                    if (HistoryUtils.isMediaContent(HistoryEntryUtils.getContent(entry))) {
                        mediaExchangeItems.add(AdapterItemFactory.create(entry))
                    }
                }

                2 -> {
                    // Type 2 entries are cast to HistoryEntryData with FileTransferInfo data; an
                    // entry of that type with other data would throw here.
                    val fileTransferInfo =
                        (entry as HistoryEntryData).data as FileTransferInfo
                    // Only completed media transfers are shown, so files still in transit or
                    // failed never appear.
                    if (HistoryUtils.isMediaFile(fileTransferInfo) && FileTransferUtils.isCompleted(
                            fileTransferInfo
                        )
                    ) {
                        if (FileIdUtils.isPreviewType(fileTransferInfo.fileType)) {
                            val data = HistoryUtils.getPreviewData(entry, fileTransferInfo)
                            val filepath = HistoryUtils.getFilePath(data)
                            // Preview types also need a non-empty file path from their preview
                            // data; other completed media files are added without that check.
                            if (!filepath.isEmpty()) {
                                mediaExchangeItems.add(AdapterItemFactory.create(entry))
                            }
                        } else {
                            mediaExchangeItems.add(AdapterItemFactory.create(entry))
                        }
                    }
                }

                16384 -> {
                    // The cast allows null data here; a null is logged and the entry skipped,
                    // while completed transfers are added.
                    val fileTransferInfo = (entry as HistoryEntryData).data as FileTransferInfo?
                    if (fileTransferInfo == null) {
                        AppLog.warn("MediaExchangeUtils", "shouldAddEntryToMediaExchange", "File transfer info is null!")
                    } else if (FileTransferUtils.isCompleted(fileTransferInfo)) {
                        mediaExchangeItems.add(AdapterItemFactory.create(entry))
                    }
                }
            }
        }
        // May be empty even for a non-empty input; saveEntries still counts zero and posts an
        // empty batch.
        return mediaExchangeItems
    }

    /**
     * Called when chat theme changed.
     */
    @UiThread
    fun applyChatTheme(chatTheme: ChatTheme) {
        // Discard update if theme did not change
        if (chatTheme == this.chatTheme) {
            AppLog.debug(logTag, "applyChatTheme", "Received chat theme equals to internal chatTheme. Discarding event.")
            return
        }

        // If the fragment is not available, discard theme update
        if (!ActivityStateChecker.isFragmentValid(this)) {
            AppLog.debug(logTag, "applyChatTheme", "Fragment not available. Discarding event.")
            return
        }

        // check for the adapter availability
        if (adapter == null) {
            AppLog.debug(logTag, "applyChatTheme", "Adapter not available. Discarding event.")
            return
        }

        // Stored only after every check passed; a discarded theme stays unapplied and
        // unremembered.
        this.chatTheme = chatTheme
        val useLightTheme = ThemeResolver.getBoolean(R.attr.useLightTheme)
        binding.toolbarLayout.toolbar.applyChatTheme(chatTheme, useLightTheme)
        // The status bar gets the theme's dark primary color only when the light theme attribute
        // is false.
        if (!useLightTheme) {
            ActivityStateChecker.setStatusBarColor(requireActivity(), chatTheme.primaryDarkColor)
        }
        // Refreshing the adapter redraws the items with the new theme.
        adapter!!.refresh()
    }

    /**
     * Remove deleted entries.
     */
    @UiThread
    fun processEntriesDeleted(entriesDeleted: List<HistoryID>) {
        // An empty list skips even the final onItemsChanged notification.
        if (entriesDeleted.isEmpty()) {
            return
        }

        for (entriesDeletedId in entriesDeleted) {
            AppLog.debug(logTag, "processEntriesDeleted", IntentDescriber.describe(entriesDeletedId))
            var index = adapter!!.getPosition(entriesDeletedId)
            // Ids not shown in the grid, such as filtered-out entries, are ignored.
            if (index < 0) {
                continue
            }

            val current = adapter!!.getItemAt(index)
            // Neighbours are read before any removal so the header check sees the list as it was.
            val previous = adapter!!.getItemAt(index - 1)
            val next = adapter!!.getItemAt(index + 1)

            // Remove the header left without items
            if (previous != null && previous.getType() == BasePreviewItem.TYPE_SEPARATOR && (next == null || next.getType() == BasePreviewItem.TYPE_SEPARATOR || next.getType() == BasePreviewItem.TYPE_LOAD_MORE)) {
                // The separator's position is looked up again by id and removed before the item
                // itself.
                index = adapter!!.getPosition(previous.historyId)
                adapter!!.items.remove(previous)
                adapter!!.onItemRemoved(index)
            }

            // The item's position is recomputed because removing the header shifted it; in the
            // example B moves from index 3 to 2.
            index = adapter!!.getPosition(current.historyId)
            adapter!!.items.remove(current)
            adapter!!.onItemRemoved(index)
        }

        // One change notification after all removals, on top of each per-item removal notice.
        adapter!!.onItemsChanged()
    }

    /**
     * Processes the pending added and updated entries.
     */
    @WorkerThread
    fun processPendingEntries() {
        AppLog.debug(
            logTag,
            "processPendingEntries",
            "mPendingEntriesAdded=${pendingEntriesAdded.size}" +
                    "; mPendingEntriesUpdated=${pendingEntriesUpdated.size}" +
                    "; mPendingEntriesDeleted=${pendingEntriesDeleted.size}"
        )
        // Both lists are copied and cleared inside one block on the same monitor, so an entry
        // added during the copy is kept for the next call and never lost or handled twice; deleted
        // ids are not drained here.
        val (added, updated) = synchronized(pendingEntriesAdded) {
            Pair(ArrayList(pendingEntriesAdded), ArrayList(pendingEntriesUpdated))
                .also { pendingEntriesAdded.clear(); pendingEntriesUpdated.clear() }
        }
        // Added entries take the same path as loaded history, including the historyCount increase.
        saveEntries(added)
        if (updated.isNotEmpty()) {
            val mediaExchangeItems = filterEntries(updated)
            // Updated entries are filtered on this worker thread and only the adapter update runs
            // on the UI thread.
            runOnUiThread(UpdatedEntriesRunnable(this, mediaExchangeItems))
        }
        // Posted after the add and update runnables, so it runs after both on the UI thread.
        runOnUiThread(GenericRunnable(this, 4))
    }

    /**
     * Removes the placeholder item from the adapter, if present.
     */
    fun removePlaceholderItem() {
        val mediaExchangeAdapter = adapter!!
        // The placeholder is matched by a fixed id with entry type -1.
        val placeholderId = HistoryID(-1, PlaceholderItem.ID)
        var index = 0
        // Index-based loop so the removal notice can carry the position; only the first match is
        // removed before returning.
        while (index < mediaExchangeAdapter.items.size) {
            val item = mediaExchangeAdapter.items[index]
            if (item.historyId == placeholderId) {
                mediaExchangeAdapter.items.remove(item)
                mediaExchangeAdapter.onItemRemoved(index)
                return
            }
            index++
        }
    }

    final override fun onBackPressed(): Boolean {
        // Back closes an active selection instead of leaving the screen; returning false lets the
        // host handle back.
        if (binding.toolbarLayout.toolbar.isActionModeStarted()) {
            binding.toolbarLayout.toolbar.finishActionMode()
            return true
        }
        return false
    }

    @SuppressLint("MissingPermission")
    override fun onDialogResult(dialogId: String, choice: String, data: DialogBundle): Boolean {
        // The parent sees every dialog result first, whatever this method does next.
        super.onDialogResult(dialogId, choice, data)
        when (dialogId) {
            "com.ixvano.android.msg.CHAT_SELECT_FILE_RESIZE_OPTION",
            "com.ixvano.android.msg.CHAT_FILE_SELECT_SIM_SLOT",
            "com.ixvano.android.msg.CHAT_EMPTY_FILE_WARNING",
            "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS",
            "com.ixvano.android.msg.CHAT_FILE_MAX_SIZE_REACHED",
            "com.ixvano.android.msg.NOT_WHITELISTED_SENDING_FILE_TRANSFER",
            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION",
            "com.ixvano.android.msg.CHAT_FILE_SIZE_WARNING" -> if (FileOperationHelper.handleDialogResult(
                    dialogId,
                    choice,
                    data
                )
            ) {
                return true
            }

            "com.ixvano.android.msg.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION" -> if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == choice) {
                if (!selectedEntries.isEmpty()) {
                    // Deletes through getSelectedEntries, so ids of item types 1, 3, 5, 7, 9 and
                    // 11 are the mapped ones, not the raw selection ids.
                    HistoryService.getInstance().deleteEntriesIds(
                        DeleteEntriesCallback(), this.getSelectedEntries()
                    )
                    exitEditMode()
                }
                // The confirmation is consumed even when the selection had become empty.
                return true
            }

            "com.ixvano.android.msg.STORAGE_NO_SPACE_AVAILABLE" -> if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == choice) {
                // The transfer id and size are read from the dialog data and passed as nullable
                // values to retryDownload.
                val fileTransferId = data.getValue("com.ixvano.android.msg.FILE_TRANSFER_ID") as Int?
                val fileSize = data.getValue("com.ixvano.android.msg.FILE_TRANSFER_SIZE") as Long?

                FileTransferUtils.retryDownload(this, fileTransferId, fileSize)
                return true
            }
        }
        return super.onDialogResult(dialogId, choice, data)
    }

    fun getActionModeConfig(): BubbleLayout? {
        return actionModeConfig
    }

    final override fun getNoneType(): Int {
        // 0 is returned as this screen's none type.
        return 0
    }

    /**
     * Sets the toolbar title and navigation.
     */
    fun updateTitle() {
        // Skipped when the fragment is not valid, as in onActivityCreated.
        if (!ActivityStateChecker.isFragmentValid(this)) {
            return
        }

        binding.toolbarLayout.toolbar.setTitle(R.string.recent_media_exchanged)
        // The navigation listener wraps this fragment with action code 1.
        binding.toolbarLayout.toolbar.setNavigation(0, ToolbarNavigationListener(this, 1))
    }

    /**
     * Clear the selected entries.
     */
    fun clearSelection() {
        // Clears the ids and the per-item flags but does not redraw; onDestroyActionMode refreshes
        // the adapter afterwards.
        selectedEntries.clear()
        for (item in adapter!!.items) {
            if (item !is BasePreviewItem<*>) continue
            // Only preview items carry a selected flag; other adapter items are skipped.
            item.selected = false
        }
    }

    open fun setActionModeListener(listener: ParticipantStateHandler?) {
        actionModeListener = listener
    }

    /**
     * Exit the edit mode.
     */
    fun exitEditMode() {
        binding.toolbarLayout.toolbar.finishActionMode()
        // The field is reset after the toolbar call so editMode matches the ended mode.
        editMode = false
    }

    /**
     * Update the edit mode.
     */
    fun updateEditMode() {
        // Entering edit mode starts the toolbar action mode only once; later calls with editMode
        // true just refresh the menu and title.
        if (editMode) {
            // edit mode
            if (!isEditMode()) {
                // enter edit mode.
                binding.toolbarLayout.toolbar.startActionMode(activity, this, R.menu.action_mode_message_entry_menu)
                editMode = true
                if (listener != null) {
                    val layout = (listener as BaseChatFragment).slideOverLayout
                    if (layout != null) {
                        // Left-edge detection of the chat listener's slide-over layout is turned
                        // off while selecting; onDestroyActionMode turns it back on.
                        layout.setLeftDetection(false)
                    }
                }
            }

            // Menu and title are recomputed on every call so they track the current selection
            // count.
            updateActionMenuItems()
            updateActionModeTitle()
        } else {
            // exit edit mode if needed.
            exitEditMode()
        }
    }

    /**
     * Update the action items in the menu.
     */
    fun updateActionMenuItems() {
        // With more than one item selected, delete is always offered and forward, share and save
        // each need every selected item to allow them.
        if (selectedEntries.size > 1) {
            binding.toolbarLayout.toolbar.showActionModeMenuItems(Collections.singletonList(R.id.action_delete))
            // Check for forward as well
            var canForward = true
            // Stops at the first item that is missing or cannot be forwarded; forward stays hidden
            // in that case.
            for (historyId in selectedEntries) {
                val adapterItem = adapter!!.getItem(historyId)
                if (adapterItem == null) {
                    AppLog.error(logTag, "showForwardForMultipleItems", "media exchange item adapter for " + IntentDescriber.describe(historyId))
                    canForward = false
                    break
                }
                if (!adapterItem.canForward()) {
                    AppLog.error(
                        logTag,
                        "showForwardForMultipleItems",
                        "forward not available for " + IntentDescriber.describe(historyId) + " | item type = " + adapterItem.getType()
                    )
                    canForward = false
                    break
                }
            }
            if (canForward) {
                AppLog.debug(logTag, "showForwardForMultipleItems", "All items selected are available to be forward")
                binding.toolbarLayout.toolbar.setActionModeMenuItemVisibility(R.id.action_forward, true)
            }
            // Check for share next
            var canShare = true
            // Same all-or-nothing rule as forward, checked separately because an item may forward
            // but not share.
            for (hAsId in selectedEntries) {
                val item = adapter!!.getItem(hAsId)
                if (item == null) {
                    AppLog.error(logTag, "showShareForMultipleItems", "media exchange item adapter for " + IntentDescriber.describe(hAsId) + " is null")
                    canShare = false
                    break
                }
                if (!item.canShare()) {
                    // One of the items doesn't support share, stop checking
                    AppLog.error(
                        logTag,
                        "showShareForMultipleItems",
                        "share not available for " + IntentDescriber.describe(hAsId) + "; item type = " + item.getType()
                    )
                    canShare = false
                    break
                }
            }
            if (canShare) {
                AppLog.debug(logTag, "showShareForMultipleItems", "All items selected are available to be shared")
                binding.toolbarLayout.toolbar.setActionModeMenuItemVisibility(R.id.action_share, true)
            }

            // Check for save
            for (hAsId in selectedEntries) {
                val item = adapter!!.getItem(hAsId)
                if (item == null) {
                    AppLog.error(logTag, "showSaveForMultipleItems", "media exchange item adapter for " + IntentDescriber.describe(hAsId) + " is null")
                    return
                }
                if (!item.canSave()) {
                    // One of the items doesn't support save, stop checking
                    AppLog.error(
                        logTag,
                        "showSaveForMultipleItems",
                        "save not available for " + IntentDescriber.describe(hAsId) + "; item type = " + item.getType()
                    )
                    return
                }
            }
            AppLog.debug(logTag, "showSaveForMultipleItems", "All items selected are available to be saved")
            binding.toolbarLayout.toolbar.setActionModeMenuItemVisibility(R.id.action_save, true)
        } else {
            // This branch also runs with zero selected ids, and selectedEntries[0] then throws;
            // callers need at least one selected id here.
            val item = adapter!!.getItem(selectedEntries[0])
            if (item !is BasePreviewItem<*>) return

            // The bubble type comes from the action mode config, or 0 when no config is set.
            val bubbleType = if (actionModeConfig != null) actionModeConfig!!.bubbleType else 0
            val entry = item.entry
            val actionMenuItems = ActionMenuItems.forEntry(
                entry,
                actionModeListener,
                chatThreadMode,
                SMSPolicyHelper.getInstance().isSmsAllowed(context),
                bubbleType
            )

            // Type 2 entries outside chat-thread mode may add an add-to-contacts action when they
            // hold a vCard.
            if (!chatThreadMode && entry.historyId.entryType == 2) {
                val fileTransferInfo =
                    (entry as HistoryEntryData).data as FileTransferInfo

                var showVcard = false
                // Only incoming transfers are checked; outgoing files never offer add-to-contacts.
                if (fileTransferInfo.isIncoming) {
                    val handledInternally =
                        FileTransferTechUtils.isMmsTech(fileTransferInfo.tech)
                    var vCardFileInfo: MmsPart? = null
                    // For transfers with MMS technology, the stored MMS message is read and its
                    // first part is used when its content type is a vCard.
                    if (handledInternally) {
                        // Check content that may have vcard attached.
                        val message =
                            MmsRepository.getInstance().getMessage(fileTransferInfo.id)
                        val mmsParts =
                            message?.parts
                        if (!ListUtils.isEmpty(mmsParts)) {
                            val firstPart = mmsParts!![0]
                            if (FileIdUtils.isVCard(firstPart.contentType)) {
                                vCardFileInfo = firstPart
                            }
                        }
                    }

                    val hasVCardPart = vCardFileInfo != null
                    // The file counts as a vCard by its file type, its file name extension or an
                    // MMS vCard part.
                    if (FileIdUtils.isVCard(fileTransferInfo.fileType) || FileIdUtils.hasVCardExtension(fileTransferInfo.fileName) || hasVCardPart) {
                        ContactsHelper.ensureLoaded()
                        val path =
                            if (hasVCardPart) vCardFileInfo!!.filePath else fileTransferInfo.filePath.path
                        // Add-to-contacts is offered only when the contact at that path is not
                        // saved yet.
                        showVcard = !VCardPropertyUtils.isContactSaved(path)
                    }
                }
                if (showVcard) {
                    actionMenuItems.add(R.id.action_add_to_contacts)
                }
            }
            binding.toolbarLayout.toolbar.showActionModeMenuItems(actionMenuItems)
        }
    }

    /**
     * @param isEmpty {@code true} if empty state layout should be displayed. Otherwise, {@code false}.
     */
    fun setEmptyStateVisible(isEmpty: Boolean) {
        if (binding.mediaGrid != null && binding.emptyStateView != null) {
            // The grid and empty state view are always shown in opposite states.
            binding.mediaGrid.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.emptyStateView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val args = arguments
        // Missing or empty arguments leave contactUri null, which closes the screen below.
        if (args != null && !args.isEmpty) {
            // Get contact URI
            contactUri = CallUtils.getContactUri(args)
            // Get conversation ID
            conversationId =
                ChatUriUtils.getConversationId(contactUri)
            chatThreadMode = args.getInt(
                "com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE",
                0
            ) == 1
        }

        if (contactUri == null) {
            AppLog.debug(logTag, "onActivityCreated", "Contact URI and Contact are null. Media Exchanged screen will finish")
            // The screen is closed but setup continues below, so the adapter is still built when
            // the fragment is valid.
            closeScreen()
        }

        // Init unread callback.
        this.initUnreadCallback(savedInstanceState)

        if (savedInstanceState != null) {
            // Restore saved instance
            editMode = savedInstanceState.getBoolean("media_exchanged_edit_mode_state")
            // Restored with the same keys onSaveInstanceState writes.
            selectedEntries = savedInstanceState.getParcelableArrayList("media_exchanged_selected_entries")
            historyCount = savedInstanceState.getInt("COUNT_DATA")
            pendingFileSaveActionsCount = savedInstanceState.getInt("PENDING_FILE_SAVE_ACTIONS_COUNT", 0)
            pendingSaveFiles = savedInstanceState.getParcelableArrayList("PENDING_SAVES")
        } else {
            // A fresh screen starts by requesting the per-row count; restored state keeps the
            // larger count reached before.
            historyCount = this.calculateItemsPerRow()
            pendingFileSaveActionsCount = 0
        }

        if (ActivityStateChecker.isFragmentValid(this)) {
            // Initialize adapter
            val mediaExchangeAdapter = MediaExchangeAdapter()
            mediaExchangeAdapter.fragment = this
            // The adapter starts with an empty list; items arrive from the history load in
            // onResume.
            mediaExchangeAdapter.items = ArrayList()
            adapter = mediaExchangeAdapter
            // The span lookup is installed before the adapter so the first layout pass sizes items
            // correctly.
            binding.mediaGrid.setSpanSizeLookup(MediaSpanSizeLookup(this))
            binding.mediaGrid.setAdapter(adapter)

            this.updateTitle()
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, so the fragment machinery adds the returned root view.
        binding = DataBindingUtil.inflate(inflater, R.layout.media_exchange_grid_list, container, false)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the toolbar's actual action mode state, not the editMode field, so a restored
        // screen reopens selection only if it was visibly active.
        outState.putBoolean("media_exchanged_edit_mode_state", this.isEditMode())
        outState.putParcelableArrayList("media_exchanged_selected_entries", ArrayList(selectedEntries))
        outState.putInt("COUNT_DATA", historyCount)
        outState.putInt("PENDING_FILE_SAVE_ACTIONS_COUNT", pendingFileSaveActionsCount)
        outState.putParcelableArrayList("PENDING_SAVES", pendingSaveFiles)
        super.onSaveInstanceState(outState)
    }

    /**
     * Returning false closes the action mode for forward and delete; true keeps it open for the
     * other actions.
     */
    final override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_forward) {
            // More than 10 selected items are refused with a limit dialog and nothing is
            // forwarded.
            if (selectedEntries.size > 10) {
                FileTransferUtils.showForwardLimitDialog(this)
                return false
            }
            // One analytics report is sent when any selected item is a contact item, however many
            // there are.
            for (entry in selectedEntries) {
                val item = adapter!!.getItem(entry)
                if (item is ContactPreviewItem) {
                    val report = ReportBuilder.create("forwarding", false)
                    AnalyticsManager.getInstance().report(report)
                    break
                }
            }
            val contentTypes = ArrayList<Int>()
            for (hAs_id in selectedEntries) {
                val noType_item = adapter!!.getItem(hAs_id)
                if (noType_item == null) {
                    AppLog.error(logTag, "getSelectedEntriesContentType", "invalid entry")
                    continue
                }
                if (noType_item is BasePreviewItem<*>) {
                    // Chatbot preview items count as content type 3 whatever their item type.
                    if (noType_item.isChatbot) {
                        contentTypes.add(3)
                        continue
                    }
                }
                contentTypes.add(ServiceTypeMapper.toContentType(noType_item.getType()))
            }

            // Use RCS when one of the selected contents requires it
            var technologies: ArrayList<ServiceTechnology>? = null
            // The first content type whose technology list starts with RCS decides the
            // technologies; with none, every technology is allowed. Example: an image plus a
            // chatbot card forwards with the first RCS list found.
            for (contentType in contentTypes) {
                val contentTechnologies = ServiceTypeMapper.getTechnologies(contentType)
                if (contentTechnologies.isNotEmpty() && contentTechnologies[0] == ServiceTechnology.RCS) {
                    technologies = contentTechnologies
                    break
                }
            }
            if (technologies == null) {
                technologies = ListUtils.newList(ServiceTechnology.ALL)
            }
            CallUtils.refreshState()
            val intentCreator = AppComponents.getIntentCreator()
            val context = context
            val pickerConfig = ContactPickerConfig()
            pickerConfig.mode = ContactPickerMode.PICK_CONTACT_POINT
            pickerConfig.contentType = ShareContentType.FILE_TRANSFER
            pickerConfig.technologies = technologies
            pickerConfig.selectionType = 2
            pickerConfig.titleRes = 0
            pickerConfig.title = null
            pickerConfig.subtitle = null
            pickerConfig.subtitleRes = 0
            pickerConfig.minSelection = 1
            pickerConfig.showGroups = true
            pickerConfig.showContacts = true
            pickerConfig.maxSelection = -1
            pickerConfig.showOwnNumber = false
            pickerConfig.showBroadcast = false
            pickerConfig.showChatbots = false
            pickerConfig.showRecents = true
            pickerConfig.singleSelection = false
            pickerConfig.emptyStateRes = 0
            pickerConfig.rcsOnly = false
            pickerConfig.excludedContacts = ArrayList()
            pickerConfig.selectedContacts = ArrayList()
            pickerConfig.excludedGroups = ArrayList()
            pickerConfig.selectedGroups = ArrayList()
            pickerConfig.disabledGroups = ArrayList()
            pickerConfig.filterMode = ContactFilterMode.NONE
            pickerConfig.allowEmpty = false
            var chatType = 1
            // Any content type 3 switches the chat type from 1 to 3. Example: [image, chatbot
            // card] gives chat type 3.
            for (contentType in contentTypes) {
                if (contentType == 3) {
                    chatType = 3
                    break
                }
            }
            // Forwarding uses the mapped ids from getSelectedEntries, not the raw selection.
            val selected = getSelectedEntries()
            val intent = intentCreator.createContactPickerIntent(context, pickerConfig, chatType, 2, selected, null)
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
            startActivity(intent)
            // The selection is cleared once the picker starts, so returning to this screen shows
            // no checked items.
            clearSelection()
            editMode = false
            exitEditMode()

            return false
        } else if (id == R.id.action_share) {
            val shareItemList = ArrayList<ShareItem>()
            for (entry in selectedEntries) {
                val item = adapter!!.getItem(entry)

                if (item is BasePreviewItem<*>) {
                    // Each selected preview item becomes a share item from its path, display name
                    // and source URI; other item types are skipped.
                    val shareItem = ShareItem(item.path, item.displayName, null, item.source.getUri(1))
                    shareItemList.add(shareItem)
                } else {
                    continue
                }
            }
            SelectFileDialogHelper.shareFiles(ShareItemUtils.toShareList(shareItemList), ShareResultCallback(this))
            return true
        } else if (id == R.id.action_save) {
            val historyEntries = ArrayList<HistoryEntry>()
            for (entry in selectedEntries) {
                val item = adapter!!.getItem(entry)
                if (item !is BasePreviewItem<*>) {
                    continue // If not supported skip
                }
                historyEntries.add(item.entry)
            }
            val fileTransferManager = FileTransferManager.getInstance() as FileTransferSender
            // Only the entries that getFilesToSave returns are kept for the directory picker
            // result.
            pendingSaveFiles = fileTransferManager.getFilesToSave(historyEntries)
            if (pendingSaveFiles!!.isEmpty()) {
                AppLog.warn(logTag, "doSaveAction", "No files to save")
                // Nothing to save ends the action right away, using the same path as a finished
                // save.
                onSaveFileActionFinished(false)
            } else {
                // Open browser so the user can select the desired directory
                SelectFileDialogHelper.pickSaveDirectory(this, pendingSaveFiles!!, 98)
            }
            return true
        } else if (id == R.id.action_add_to_contacts) {
            // Assumes the single selected item is a contact item; a null lookup does nothing.
            val item = adapter!!.getItem(selectedEntries[0]) as ContactPreviewItem?
            if (item != null) {
                VCardPropertyUtils.addToContacts(this, item.path)
            }
            return true
        } else if (id == R.id.action_navigate_to) {
            val item =
                adapter!!.getItem(selectedEntries[0]) as LocationPreviewItem

            val intentCreator = AppComponents.getIntentCreator()
            val intent = intentCreator.createNavigationIntent(
                item.location.latitude, item.location.longitude
            )

            // A failed start is logged and shown as a toast instead of crashing.
            if (!ActivityUtils.startActivitySafely(this, intent)) {
                AppLog.warn(logTag, "onActionItemClicked", "No application to handle intent. $intent")
                ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, activity)
            }
            return true
        } else if (id == R.id.action_delete) {
            // More than one selected item picks the plural title and text; one picks the single
            // versions.
            val subject = if (selectedEntries.size > 1) {
                R.string.recent_media_exchanged_delete_warning_title
            } else {
                R.string.recent_media_exchanged_delete_single_warning_title
            }
            val text = if (selectedEntries.size > 1) {
                R.string.call_delete_conversation_warning_text
            } else {
                R.string.recent_media_exchanged_delete_single_warning_text
            }
            val dialogCustomData = DialogBundle(Bundle())
            val dialogCallbackData = DialogBundle(Bundle())
            val dialogButtons = ArrayList<DialogButton>()
            val listItems = ArrayList<WmcDialogOption>()
            val wmcDialogTitle = subject.toString()
            val wmcDialogText = text.toString()

            val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            cancelButton.text = R.string.dialog_cancel.toString()
            dialogButtons.add(cancelButton.build())
            val deleteButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            deleteButton.text = R.string.dialog_delete.toString()
            dialogButtons.add(deleteButton.build())

            // The dialog id matches the branch in onDialogResult that deletes on the positive
            // choice.
            val mediaExchangeDeleteConfirmationDialog = DialogConfig(
                "com.ixvano.android.msg.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION",
                true,
                true,
                false,
                wmcDialogTitle,
                wmcDialogText,
                false,
                dialogButtons,
                listItems,
                dialogCustomData,
                dialogCallbackData,
                null,
                null)

            WmcDialogHelper.show(this, mediaExchangeDeleteConfirmationDialog)

            return false
        } else if (id == R.id.action_info) {
            // Single-item actions act on the first selected id only.
            showEntryInfo(selectedEntries[0])
            return true
        } else if (id == R.id.action_send_as_sms) {
            sendEntryAsSms(selectedEntries[0])
            return true
        } else if (id == R.id.action_copy_text) {
            copyEntryText(selectedEntries[0])
            return true
        }
        // Unknown menu ids are treated as handled.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 98) {
            // A cancelled picker or one with no directory URI ends the selection like a finished
            // save, unless saves of an earlier batch still run and keep their count and listener.
            if (resultCode != Activity.RESULT_OK || data == null || data.data == null) {
                if (pendingFileSaveActionsCount == 0) this.onSaveFileActionFinished(false)
                return
            }
            // Checked non-null above, so the directory URI is present.
            val saveDirectory = data.data!!
            // A result with no pending files ends the action and reports the state.
            if (pendingSaveFiles!!.isEmpty()) {
                this.onSaveFileActionFinished(false)
                AppLog.reportException(IllegalStateException("Empty files to save"))
            } else {
                // Added to the count instead of set, so saves still running from an earlier batch
                // keep their share. Example: 2 running plus 3 new gives 5.
                pendingFileSaveActionsCount += pendingSaveFiles!!.size
                multipleFilesSave = pendingSaveFiles!!.size > 1
                saveInProgress = false
                // This fragment is added as save listener once for each file in the batch.
                for (i in pendingSaveFiles!!.indices) {
                    (FileTransferManager.getInstance() as FileTransferSender)
                        .addSaveListener(this)
                }
                // One file goes through saveFile and several through saveFiles, both into the
                // chosen directory.
                if (pendingSaveFiles!!.size == 1) {
                    val fileTransferManager =
                        FileTransferManager.getInstance() as FileTransferSender
                    fileTransferManager.saveFile(
                        pendingSaveFiles!![0], saveDirectory
                    )
                } else {
                    val fileTransferManager =
                        FileTransferManager.getInstance() as FileTransferSender
                    fileTransferManager.saveFiles(
                        pendingSaveFiles!!, saveDirectory
                    )
                }
            }
            return
        }
        // Other request codes go to the parent.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the unread counter; initUnreadCallback creates a new one when the view is built
        // again.
        if (unreadCountCallback != null) {
            unreadCountCallback = null
        }
        // An open selection is ended along with the view.
        if (binding.toolbarLayout.toolbar.isActionModeStarted()) {
            binding.toolbarLayout.toolbar.finishActionMode()
        }
    }

    final override fun onDestroyActionMode(mode: ActionMode) {
        // Runs however the action mode ends, so selection state is reset in one place.
        editMode = false
        clearSelection()

        // The refresh redraws items after clearSelection cleared their selected flags.
        adapter!!.refresh()
        if (listener != null) {
            val layout = (listener as BaseChatFragment).slideOverLayout
            if (layout != null) {
                // Re-enables the left-edge detection that updateEditMode turned off.
                layout.setLeftDetection(true)
            }
        }
    }

    final override fun onEventChatbotMessage(message: ChatbotMessage) {
        // Check if the message received is from the current contact.
        if (!URIUtils.compare(message.peer, contactUri)) {
            return
        }

        val taskBuilder = TaskBuilder("$logTag.loadChatbotContentEntry")
        taskBuilder.constraints = ConstraintsHolder(WeakReference(this))
        taskBuilder.priority = 6
        // LoadChatbotSuggestionsRunnable gets the message and mode 4; the task has the same
        // priority and weak-reference constraint as loadChatbotEntry.
        taskBuilder.runnable = LoadChatbotSuggestionsRunnable(4, this, message)

        TaskScheduler.schedule(taskBuilder)
    }

    final override fun onEventEntriesChanged(added: List<HistoryEntry>, updated: List<HistoryEntry>, deleted: List<HistoryID>) {
        val taskBuilder = TaskBuilder("$logTag.onEventEntriesChanged")
        // All change tasks share one strand obtained with logTag and carry the added, updated and
        // deleted lists to EntriesChangedRunnable.
        taskBuilder.strand = StrandFactory.get(logTag)
        taskBuilder.runnable = EntriesChangedRunnable(this, added, updated, deleted)
        TaskScheduler.schedule(taskBuilder)
    }

    final override fun onEventFileTransferChanged(fileTransfer: FileTransferInfo) {
        // Transfers are used only when the grid exists and the transfer is incoming from a
        // chatbot, completed and with the current contact.
        if (adapter == null) return

        if (!fileTransfer.isIncoming) return

        if (!ChatbotUtils.isChatbot(fileTransfer.peer)) return

        if (!FileTransferUtils.isCompleted(fileTransfer)) {
            return
        }

        if (!URIUtils.compare(fileTransfer.peer, contactUri)) {
            return
        }

        // The item id pairs entry type 2 with the transfer id, as filterEntries keys file transfer
        // entries.
        val historyID = HistoryID(2, fileTransfer.id)
        val itemVerifyFt = adapter!!.getItem(historyID)
        // An item already in the grid is not loaded again.
        if (itemVerifyFt != null) {
            return
        }

        loadChatbotEntry(historyID)
    }

    final override fun onUriEvent(uri: URI?, nbOfUnread: Int) {
    }

    final override fun onSaveFileActionFinished(actionCancelled: Boolean) {
        // Called once per file by the save listener and once directly when an action ends with
        // nothing to save.
        pendingFileSaveActionsCount--

        if (pendingFileSaveActionsCount < 0) {
            AppLog.warn(logTag, "onSaveFileActionFinished", "Invalid mPendingSaveFileActionsCount= $pendingFileSaveActionsCount")
            pendingFileSaveActionsCount = 0
        }

        // Stays true once any file finished without being cancelled in this batch.
        saveInProgress = saveInProgress || !actionCancelled
        // The last finished save removes the listener and posts the UI runnable. Example: three
        // files take the count from 3 to 0 after the third call.
        if (pendingFileSaveActionsCount == 0) {
            (FileTransferManager.getInstance() as FileTransferSender).removeSaveListener(this)
            runOnUiThread(FragmentActionRunnable(this, 4))
        }
    }

    final override fun onEventLocationStateChanged(eventType: Int, location: Location) {
        // Mirrors onEventFileTransferChanged for locations: grid present, chatbot peer, incoming,
        // completed and with the current contact.
        if (adapter == null) return

        if (!ChatbotUtils.isChatbot(location.getPeer())) return

        if (!location.isIncoming) return

        if (!FileTransferUtils.isCompleted(location)) {
            return
        }

        if (!URIUtils.compare(location.getPeer(), contactUri)) {
            return
        }

        // Location items use entry type 16384 with the location id.
        val id = HistoryID(16384, location.getId())
        val itemVerifyLocation = adapter!!.getItem(id)
        // An item already in the grid is not loaded again.
        if (itemVerifyLocation != null) {
            return
        }

        loadChatbotEntry(id)
    }

    override fun onResume() {
        super.onResume()

        // Assumes initUnreadCallback ran in onActivityCreated.
        val unreadCounter = unreadCountCallback!!
        unreadCounter.subscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventURIUnreadCount(unreadCounter)
        (HistoryManager.getInstance() as HistoryEntriesListener).addListener(this)
        chatbotMessageSubscription = COMLibApp.comLibInstance().apis().conversation()
            .subscribeIncomingChatbotMessageEvent(this)
        fileTransferSubscription = COMLibApp.comLibInstance().apis().conversation()
            .subscribeFileTransferChangedEvent(this)
        locationStateSubscription = COMLibApp.comLibInstance().apis().conversation()
            .subscribeLocationStateChangedEvent(this, 3)
        // Saves still running from before a pause get the save listener back.
        if (pendingFileSaveActionsCount > 0) {
            (FileTransferManager.getInstance() as FileTransferSender).addSaveListener(this)
        }

        // Load history
        AppLog.debug(logTag, "loadHistory", "HistoryCount = " + historyCount)
        historyLoading = true
        val filter = HistoryFilter()
        val filterTypes = HistoryFilterTypes.instance
        var types = filterTypes.screenTypes
        // A negative value means the types were not computed yet; once computed they stay in the
        // shared HistoryFilterTypes instance.
        if (types < 0) {
            types = if (FeatureConfig.isExtendedHistoryEnabled()) 803074 else 16642
            filterTypes.screenTypes = types
        }
        filter.setTypes(types)
        filter.setFlags(1)
        // The spam filter is SPAM only in chat-thread mode for a non-group URI; otherwise spam is
        // ignored.
        val spamFilterType = if (chatThreadMode && !GroupChatUtils.isGroupChatURI(contactUri)) {
            HistoryFilter.SpamFilterType.SPAM
        } else {
            HistoryFilter.SpamFilterType.IGNORE
        }
        filter.setSpamFilter(spamFilterType)
        filter.setOffset(0L)
        // Loads at least one screen's worth. Example: a restored count of 10 with 48 per row
        // requests 48.
        filter.setCount(Math.max(historyCount, calculateItemsPerRow()))
        // Results arrive through the callback adapter wrapping this fragment, with contactUri and
        // the filter above.
        COMLibApp.comLibCoreInstance().apis().history().loadChat(
            CallsLogCallbackAdapter(this), contactUri, filter, false
        )
        // Applied after the load request; applyChatTheme ignores a theme equal to the current one.
        applyChatTheme(ChatUriResolver.getChatTheme(conversationId))
    }

    override fun onPause() {
        super.onPause()

        (HistoryManager.getInstance() as HistoryEntriesListener).removeListener(this)
        SubscriptionUtils.unsubscribeAll(
            this.chatbotMessageSubscription,
            this.fileTransferSubscription,
            this.locationStateSubscription
        )
        // The save listener is removed only while saves are pending, matching the condition used
        // in onResume.
        if (pendingFileSaveActionsCount > 0) {
            (FileTransferManager.getInstance() as FileTransferSender).removeSaveListener(this)
        }
        // Needs the unread counter, which exists between onActivityCreated and onDestroyView.
        SubscriptionUtils.unsubscribe(unreadCountCallback!!.subscription)
    }

    /**
     * Update the items count displayed in action bar.
     */
    fun updateActionModeTitle() {
        // A count of zero shows the select prompt instead of the count.
        val count = selectedEntries.size
        val subTitle: String?
        if (count > 0) {
            subTitle = getString(R.string.selected_items, count)
        } else {
            subTitle = getString(R.string.dialog_select)
        }
        binding.toolbarLayout.toolbar.setActionModeTitle(subTitle)
    }

    companion object {
        /**
         * Shares the processed files, or shows an error when there is nothing to share.
         */
        @JvmStatic
        fun shareProcessedFiles(fragment: MediaExchangeFragment, files: HashMap<*, *>?) {
            // A null or empty map shows the can't-start toast and no share intent is sent.
            if (files == null || files.isEmpty()) {
                ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, fragment.activity)
            } else {
                val intent = AppComponents.getIntentCreator().createShareIntent(files)
                // A failed start is logged with the intent and shown with the same toast.
                if (!ActivityUtils.startActivitySafely(fragment, intent)) {
                    AppLog.warn(fragment.logTag, "shareProcessedFiles", "No application to handle intent. $intent")
                    ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, fragment.activity)
                }
            }
        }
    }
}
