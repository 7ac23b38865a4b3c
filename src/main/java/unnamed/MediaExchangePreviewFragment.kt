/*
 * Shows a swipeable pager of media previews that comes from one of three sources: a file path
 * passed in the arguments (an MMS entry is split into one page per part), a single history entry,
 * or a filtered chat history load. onActivityCreated reads the arguments, lets saved state
 * override the page, type, adapter kind, toolbar flag and pending saves, and then installs a file
 * adapter or starts a history load. History results go through processEntries into EntryItems, and
 * setEntriesAdapter installs them. Page changes update pagePosition, currentItemId and
 * currentItemType before the toolbar menu and bottom header are rebuilt. Saving chooses files,
 * opens a destination picker with request code 97, and counts running saves in pendingSaveCount,
 * which decides whether the fragment stays registered as a FileTransferManager listener across
 * pause and resume.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.witsoftware.wmc.uicomponents.font.FontTextView
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.LinkedList

/**
 * The fragment acts as its own page-change listener, toolbar menu listener and save callback, so
 * all page and action handling runs through the members below on the shared state fields.
 */
class MediaExchangePreviewFragment : ActivityContextHolder(), OverlayCallback, ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener, SaveCallback {
    /**
     * Number of saves that have been started and not yet finished. onActivityResult increments it
     * and finishSaveFileAction decrements it. While it is above zero, the fragment is registered
     * with FileTransferManager whenever it is resumed.
     */
    var pendingSaveCount = 0
    /**
     * Hides both the toolbar and the bottom header when set. It is saved and restored, so the
     * hidden state survives recreation.
     */
    var hideToolbars = false
    /**
     * When set and no file path was given, only the entry whose id is currentItemId is loaded,
     * instead of the whole chat history.
     */
    var singleEntryLoad = false
    /**
     * A value of 1 reverses the loaded history entries before pages are built, so the pager order
     * follows the opposite of the load order.
     */
    var historyOrder = 0
    /**
     * 1 while the file adapter is installed and 0 for the entries adapter. onPageSelected leaves
     * currentItemType unchanged for 1, because file pages keep the type given at launch.
     */
    var adapterType = 0
    /**
     * Entry id of the page shown. processEntries uses it to find the start page, and
     * showCorruptedInfo ignores reports for any other id.
     */
    var currentItemId = 0
    /**
     * View type number of the current page. updateToolbar uses it to pick the menu, and the
     * forward, save and copy actions use it to choose their path.
     */
    var currentItemType = 0
    var fromChat = false
    /**
     * Fallback date for the header when no preview item is available. The MMS branch of
     * onActivityCreated dereferences it, so an MMS launch needs a date argument.
     */
    var date: Date? = null
    /**
     * Index of the shown page. validatePosition checks it against the item count, and currentItem
     * uses it as the fragment tag.
     */
    var pagePosition = 0
    /**
     * Chat peer read from the arguments. It is used for the history load and for the info action,
     * and when it is set it adds the audio menu as a fallback.
     */
    var uri: URI? = null
    /**
     * Snackbar shown for a corrupted item, kept so showCorruptedInfo can dismiss that same
     * snackbar later.
     */
    var snackbar: Snackbar? = null

    /**
     * Listener for unread count events of the history.
     */
    var historyListener: UnreadCounter? = null
    /**
     * Installed pager adapter, either a FilePreviewAdapter or an EntryPreviewAdapter. While it is
     * null, updateToolbar returns early and currentItem is null.
     */
    var adapter: PreviewPagerAdapter? = null

    // Layout
    var viewPager: ViewPager? = null
    var toolbar: CustomToolbar? = null
    var titleView: FontTextView? = null
    var infoView: FontTextView? = null

    var bottomHeader: LinearLayout? = null

    /**
     * Entries to save.
     */
    var pendingSaves: ArrayList<DocumentSaveFile>? = null

    /**
     * Sets the log tag used by every Logger call in this fragment.
     */
    init {
        logTag = "MediaExchangePreviewFragment"
    }

    /**
     * Runs after onCreateView, so the view exists here. Arguments are read first and saved state
     * is applied on top of them, which means a recreated fragment returns to the page the user
     * left rather than to the page it was launched with.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Read arguments
        val arguments = arguments
        // Each key is optional, and a missing key keeps the field's default.
        if (arguments != null && !arguments.isEmpty) {
            if (arguments.containsKey("com.ixvano.android.msg.intent.extra.PHONE_NUMBER")) {
                uri = ChatPeerUtils.fromBundle(arguments)
            }
            if (arguments.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_HISTORY_FROM_CHAT")) {
                fromChat = arguments.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_HISTORY_FROM_CHAT")
            }
            if (arguments.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_MEDIA_EXCHANGE_IS_SINGLE_ENTRY_LOAD")) {
                singleEntryLoad = arguments.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_MEDIA_EXCHANGE_IS_SINGLE_ENTRY_LOAD")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_id")) {
                currentItemId = arguments.getInt("media_exchanged_preview_current_item_id")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_type")) {
                currentItemType = arguments.getInt("media_exchanged_preview_current_item_type")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_file_history_type")) {
                historyEntryType = arguments.getInt("media_exchanged_preview_current_item_file_history_type")
            }
            if (arguments.containsKey("media_exchanged_preview_history_order")) {
                historyOrder = arguments.getInt("media_exchanged_preview_history_order")
            }
            if (arguments.containsKey("media_exchanged_preview_view_type_exceptions")) {
                // The null default means an absent value keeps the exception filter off in
                // isViewTypeAllowed.
                viewTypeExceptions = arguments.getString("media_exchanged_preview_view_type_exceptions", null)
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_file_id")) {
                fileId = arguments.getInt("media_exchanged_preview_current_item_file_id")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_file_path")) {
                filePath = arguments.getString("media_exchanged_preview_current_item_file_path")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_media_type")) {
                mediaType = arguments.getString("media_exchanged_preview_current_item_media_type")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_file_size")) {
                fileSize = arguments.getLong("media_exchanged_preview_current_item_file_size")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_file_incoming")) {
                incoming = arguments.getBoolean("media_exchanged_preview_current_item_file_incoming")
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_date")) {
                // The date arrives as a Serializable and is cast back to Date.
                date = arguments.getSerializable("media_exchanged_preview_current_item_date") as Date?
            }
            if (arguments.containsKey("media_exchanged_preview_current_item_title")) {
                title = arguments.getString("media_exchanged_preview_current_item_title")
            }
            if (arguments.containsKey("media_exchanged_preview_current_chat_type")) {
                chatType = arguments.getInt("media_exchanged_preview_current_chat_type")
            }
            if (arguments.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_MEDIA_EXCHANGE_PAGE_POSITION")) {
                pagePosition = arguments.getInt("com.ixvano.android.msg.intent.extra.EXTRA_MEDIA_EXCHANGE_PAGE_POSITION")
            }
        }
        // A fresh listener is made here; onResume subscribes it and onPause unsubscribes it.
        historyListener = UnreadCounter(this)
        // These saved values replace the ones just read from the arguments, including the pending
        // save list and count needed when a picker result arrives after recreation.
        if (savedInstanceState != null) {
            pagePosition = savedInstanceState.getInt("CURRENT_PAGE_POSITION_SAVED", 0)
            currentItemId = savedInstanceState.getInt("CURRENT_PAGE_ID_SAVED", 0)
            currentItemType = savedInstanceState.getInt("CURRENT_PAGE_TYPE_SAVED", 0)
            adapterType = savedInstanceState.getInt("CURRENT_ADAPTER_TYPE_SAVED", 0)
            hideToolbars = savedInstanceState.getBoolean("HIDE_TOOLBARS_SAVED", false)
            pendingSaveCount = savedInstanceState.getInt("PENDING_FILE_SAVE_ACTIONS_COUNT", 0)
            pendingSaves = savedInstanceState.getParcelableArrayList("BUNDLE_KEY_PENDING_SAVES")
        } else {
            // A fresh start has no saves running.
            pendingSaveCount = 0
        }
        viewPager = view!!.findViewById<ViewPager>(R.id.vp_media_preview)
        // Keeps up to three pages on each side of the current one alive, so neighbouring page
        // fragments stay available between swipes.
        viewPager!!.offscreenPageLimit = 3
        viewPager!!.setPageTransformer(true, FadeScalePageTransformer())
        // A file path means a direct file preview with no history load, and this branch takes
        // priority over the other two sources.
        if (filePath != null) {
            val fileItems = ArrayList<FileItem>()
            // Type 12 expands the stored MMS entry into its parts, found by file path, file id and
            // the date's millis, and each part becomes one page.
            if (currentItemType == 12) {
                // MMS: one item for each part of the message
                val fileId = fileId
                val parts = ThreadOpener.getMmsParts(ThreadOpener.findMmsEntry(filePath, fileId, date!!.time, true))
                for (part in parts) {
                    fileItems.add(FileItem(part.path, part.mediaType))
                }
            } else {
                fileItems.add(FileItem(filePath, MediaType(mediaType)))
            }
            // Checks the requested page against the number of built items before it is applied to
            // the pager.
            val position = validatePosition(fileItems)
            // Marks the file adapter so onPageSelected keeps currentItemType and isMmsPart becomes
            // true.
            adapterType = 1
            val fileAdapter = FilePreviewAdapter(childFragmentManager)
            fileAdapter.items = fileItems
            adapter = fileAdapter
            viewPager!!.adapter = fileAdapter
            viewPager!!.currentItem = position
            updateToolbar()
            updateHeaderInfo()
        } else if (singleEntryLoad) {
            // Loads only the single entry, using the entry type read from the arguments.
            HistoryService.getInstance().loadEntries(EntriesLoadCallback(this), historyEntryType, listOf(currentItemId))
        } else {
            // Builds the history filter for the whole chat: flags 1, spam ignored, and types taken
            // from the stored filter types.
            val filter = HistoryFilter()
            filter.setFlags(1)
            filter.setSpamFilter(HistoryFilter.SpamFilterType.IGNORE)
            var historyFilterTypes: Int
            if (fromChat) {
                val filterTypes = HistoryFilterTypes.instance
                historyFilterTypes = filterTypes.chatTypes
                // A negative stored value means no type set is stored yet, so a fixed default is
                // used and written back for later loads.
                if (historyFilterTypes < 0) {
                    historyFilterTypes = 258
                    filterTypes.chatTypes = 258
                }
            } else {
                val filterTypes = HistoryFilterTypes.instance
                historyFilterTypes = filterTypes.defaultTypes
                if (historyFilterTypes < 0) {
                    // The non-chat default depends on whether enriched calling is enabled.
                    historyFilterTypes = if (EnrichedCallingConfig.isEnabled()) {
                        803074
                    } else {
                        16642
                    }
                    filterTypes.defaultTypes = historyFilterTypes
                }
            }
            filter.setTypes(historyFilterTypes)
            // Starts an asynchronous chat history load for the peer uri, with a callback that
            // holds this fragment.
            COMLibApp.comLibCoreInstance().apis().history().loadChat(ChatLoadCallback(this), uri, filter, false)
        }
    }

    /**
     * Returns pagePosition when it is below the item count. Otherwise it reports the problem,
     * resets pagePosition to 0 and returns 0. For example, pagePosition 5 with 3 items gives 0,
     * and pagePosition 2 with 3 items stays 2.
     */
    fun validatePosition(previewItems: List<*>): Int {
        val pagePosition = pagePosition
        if (pagePosition >= previewItems.size) {
            Logger.report(IndexOutOfBoundsException("Invalid position=" + pagePosition + " previewItems=" + previewItems.size))
            this.pagePosition = 0
            return 0
        }
        return pagePosition
    }

    /**
     * Handles dialog results in three groups: file-operation dialogs, the delete confirmation, and
     * the secondary vCard choice. Anything not consumed here goes to the superclass.
     */
    override fun onDialogResult(dialogId: String, result: String, bundle: DialogBundle): Boolean {
        when (dialogId) {
            "com.ixvano.android.msg.CHAT_SELECT_FILE_RESIZE_OPTION",
            "com.ixvano.android.msg.CHAT_FILE_SELECT_SIM_SLOT",
            "com.ixvano.android.msg.CHAT_EMPTY_FILE_WARNING",
            "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS",
            "com.ixvano.android.msg.CHAT_FILE_MAX_SIZE_REACHED",
            "com.ixvano.android.msg.NOT_WHITELISTED_SENDING_FILE_TRANSFER",
            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION",
            "com.ixvano.android.msg.CHAT_FILE_SIZE_WARNING" -> {
                // If FileOperationHelper does not handle the result, control falls through to the
                // superclass call at the end.
                if (FileOperationHelper.handleDialogResult(dialogId, result, bundle)) return true
            }
            "com.ixvano.android.msg.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION" -> if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                val currentItem = currentItem
                if (currentItem == null) {
                    Logger.debug(logTag, "processOnDialogResult", "doDeleteAction. Impossible to delete item. MediaExchangeGridItem = null")
                    return true
                }
                // Chatbot view types (odd numbers 1 to 11) need a history id built by
                // ThreadOpener. The listed regular types fall through to the item's own history
                // id.
                when (currentItem.getViewType()) {
                    -1, 0, 2, 4, 6, 8, 10, 12, 13, 14, 15, 16, 17, 18 -> {
                    }
                    // Chatbot entries
                    1, 3, 5, 7, 9, 11 -> {
                        val id = ThreadOpener.getChatbotHistoryId(currentItem)
                        HistoryService.getInstance().deleteEntriesIds(DeleteEntriesCallback(this, id), ListUtils.toList(id))
                        return true
                    }
                    else -> Assertions.fail("isChatbotEntry. Invalid media exchange type")
                }
                // Regular entries are deleted by the preview item's own history id.
                val id = currentItem.historyId
                HistoryService.getInstance().deleteEntriesIds(DeleteEntriesCallback(this, id), ListUtils.toList(id))
                return true
            }
            "com.ixvano.android.msg.CHAT_SELECT_SECONDARY_VCARD" -> if (!WmcDialogHelper.isValidResult(result)) {
                if (bundle.get("com.ixvano.android.msg.IS_NUMBER") as Boolean) {
                    val number = bundle.get("com.ixvano.android.msg.NUMBER_STRING") as String?
                    val intentFactory = AppBackupProvider.getIntentFactory()
                    startActivity(intentFactory.createCallsDialerIntent(context, number))
                } else {
                    val emails = arrayOf(bundle.get("com.ixvano.android.msg.EMAIL_STRING") as String?)
                    val intentFactory = AppBackupProvider.getIntentFactory()
                    startActivity(intentFactory.createEmailToIntent(context, emails))
                }
                return true
            }
        }
        return super.onDialogResult(dialogId, result, bundle)
    }

    override fun onUriSelected(uri: URI?, requestCode: Int) {}

    /**
     * A completed save is always shown to the user, and the callback's flag is used as the success
     * result.
     */
    override fun onSaveActionCompleted(indicateToUser: Boolean) {
        finishSaveFileAction(indicateToUser, true)
    }

    /** Reports a save that never started as failed, leaving the count of running saves as it is. */
    private fun reportSaveNotStarted() {
        pendingSaves = null
        postTask(SaveCompleteTask(this, false))
    }

    /**
     * Called when the file being saved finishes.
     *
     * @param result     Indicates if the file was saved or not.
     * @param showResult indicates if we should show a result to the user or not.
     */
    fun finishSaveFileAction(result: Boolean, showResult: Boolean) {
        // Clears the list first, so a later picker result cannot save the same files again.
        pendingSaves = null
        if (showResult) {
            postTask(SaveCompleteTask(this, result))
        }
        // Called only for a save that started, so the counter does not go below 0.
        if (--pendingSaveCount < 0) {
            Logger.error(logTag, "doOnSaveFileActionFinished", "Invalid mPendingSaveFileActionsCount= $pendingSaveCount")
            pendingSaveCount = 0
        }
        if (pendingSaveCount == 0) {
            FileTransferManager.getInstance().removeListener(this)
        }
    }

    /**
     * Finds the page fragment by its position used as a tag. It yields null when no adapter is set
     * or the fragment for that page has not been created yet, so callers have to handle null.
     */
    val currentItem: PreviewItem?
        get() {
            val adapter = adapter ?: return null
            val position = pagePosition
            val fragment = adapter.findFragment(viewPager!!, position.toString()) as PreviewItemFragment?
            return fragment?.previewItem
        }

    /**
     * Turns loaded history entries into pager items, skipping unsupported chat entries, file and
     * location entries that are not showable, and view types that are not allowed. An empty list
     * returns without posting anything, so no adapter is installed. Reversal for order 1 changes
     * the caller's list in place.
     */
    fun processEntries(historyEntries: MutableList<HistoryEntry>) {
        Logger.debug(logTag, "processEntries", "entries = " + historyEntries.size)
        if (historyEntries.isEmpty()) {
            return
        }
        val previewItems = LinkedList<EntryItem>()
        var currentPosition = 0
        if (historyOrder == 1) {
            Collections.reverse(historyEntries)
        }
        for (historyEntry in historyEntries) {
            var entryItem: EntryItem? = null
            // 256: chat message entry
            if (historyEntry.historyId.entryType == 256) {
                // A chat entry must be supported by ThreadOpener; otherwise it gets no page.
                val chatEntry = HistoryEntryUtils.toChatEntry(historyEntry)
                if (!ThreadOpener.isSupported(chatEntry)) {
                    continue
                }
                val viewType = ThreadOpener.getViewType(historyEntry)
                if (isViewTypeAllowed(viewType)) {
                    // Both the id and the view type must match, so an entry that shares the id but
                    // has a different view type does not move the start page.
                    if (currentItemId == historyEntry.historyId.entryId && currentItemType == viewType) {
                        pagePosition = currentPosition
                    }
                    entryItem = EntryItem(chatEntry, viewType)
                }
            } else {
                val showable: Boolean
                if (historyEntry.historyId.entryType == 2) {
                    // Entry type 2 carries FileTransferInfo data and 16384 carries Location data,
                    // and each is checked for showability. All other types are shown.
                    showable = FileTransferUtils.isShowable((historyEntry as HistoryEntryData).data as FileTransferInfo)
                } else if (historyEntry.historyId.entryType == 16384) {
                    showable = FileTransferUtils.isShowable((historyEntry as HistoryEntryData).data as Location)
                } else {
                    showable = true
                }
                if (showable) {
                    val viewType = ThreadOpener.getViewType(historyEntry)
                    if (isViewTypeAllowed(viewType)) {
                        if (currentItemId == historyEntry.historyId.entryId && currentItemType == viewType) {
                            pagePosition = currentPosition
                        }
                        entryItem = EntryItem(historyEntry, viewType)
                    }
                }
            }
            // currentPosition advances only for kept items, so it matches the adapter index. For
            // example, with entries A (skipped), B and C, where C matches, the start page is 1.
            if (entryItem == null) {
                continue
            }
            previewItems.add(entryItem)
            ++currentPosition
        }
        // The built list is handed to a task posted with code 4 rather than applied directly.
        postTask(ProcessEntriesTask(4, this, previewItems))
    }

    /**
     * Installs the entry items as the pager adapter at a validated position, then refreshes the
     * toolbar and header for that page.
     */
    fun setEntriesAdapter(previewItems: List<EntryItem>) {
        val position = validatePosition(previewItems)
        adapterType = 0
        val entryAdapter = EntryPreviewAdapter(childFragmentManager)
        entryAdapter.items = previewItems
        adapter = entryAdapter
        viewPager!!.adapter = entryAdapter
        viewPager!!.currentItem = position
        updateToolbar()
        updateHeaderInfo()
    }

    /**
     * Returns when the view is gone. Views are looked up on first use. The title comes from the
     * current item or the title argument, and the date and size come from the item, from the file
     * on the current page, or from the argument values.
     */
    fun updateHeaderInfo() {
        val rootView = view ?: return
        if (bottomHeader == null) {
            bottomHeader = rootView.findViewById<LinearLayout>(R.id.ll_bottom_header)
        }
        bottomHeader!!.visibility = if (hideToolbars) View.GONE else View.VISIBLE
        if (titleView == null) {
            titleView = rootView.findViewById<FontTextView>(R.id.tv_preview_item_title)
        }
        if (infoView == null) {
            infoView = rootView.findViewById<FontTextView>(R.id.tv_preview_item_information)
        }
        val item = currentItem
        // With nothing to show, the previous text stays in place.
        if (item == null && date == null && title == null) {
            return
        }
        titleView!!.text = if (item != null) item.title else title
        val itemDate: Date?
        val size: Long
        if (item != null) {
            itemDate = item.date
            size = item.fileSize
        } else {
            val currentAdapter = adapter
            if (currentAdapter is FilePreviewAdapter) {
                val fileItems = currentAdapter.items
                // File.length returns 0 for a missing file, and a size of 0 leaves the size out of
                // the header.
                size = File(fileItems[pagePosition].filePath).length()
                itemDate = date
            } else {
                size = fileSize
                itemDate = date
            }
        }
        val dateString = DateTimeFormatter.formatDate(context, itemDate)
        var textToSet: CharSequence = dateString
        // The size is appended after two spaces and colored from the end of the date to the end of
        // the text. For example, a 10-character date plus "2 MB" gives 16 characters, with
        // characters 10 to 16 colored.
        if (size > 0L) {
            val textContainingSize = StringBuilderUtils.createBuilder(dateString, "  ")
                    .append(SocialInviteUtils.formatFileSize(COMLibApp.getContext(), size))
                    .toString()
            val start = dateString.length
            val end = textContainingSize.length
            val colorAttr = ThemeResolver.resolveAttr(R.attr.mediaExchangePreviewFileSizeTextColor)
            textToSet = TextStyles.applyColor(
                    textContainingSize, ContextCompat.getColor(requireContext(), colorAttr),
                    start, end
            )
        }
        infoView!!.text = textToSet
    }

    /**
     * Rebuilds the toolbar for the current page. It does nothing while the view is dead or no
     * adapter is set.
     */
    fun updateToolbar() {
        if (!ActivityStateChecker.isViewAlive(this) || adapter == null) return
        if (toolbar == null) {
            toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        }
        toolbar!!.visibility = if (hideToolbars) View.GONE else View.VISIBLE
        // The title shows the page as one-based against the total count, so position 0 of 5 pages
        // shows 1 and 5.
        toolbar!!.title = getString(R.string.gallery_photo_of_total, pagePosition + 1, adapter!!.count)
        toolbar!!.setTitleTextColor(ContextCompat.getColor(context!!, ThemeResolver.resolveAttr(R.attr.mediaPreviewToolbarTitleColor)))
        // Set menu items (the menu of the page shown before is removed first)
        toolbar!!.clearMenu()
        var inflated = true
        when (currentItemType) {
            // vCard
            2, 3 -> {
                toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_contact)
                val contactPreviewItem = currentItem as ContactPreviewItem?
                val hasMultipleContacts = contactPreviewItem != null && contactPreviewItem.hasMultipleContacts
                toolbar!!.findMenuItem(R.id.action_open_multiple_contacts).isVisible = hasMultipleContacts
                val addToContacts = toolbar!!.findMenuItem(R.id.action_add_to_contacts)
                addToContacts.isVisible = !hasMultipleContacts && (currentItem?.incoming ?: incoming)
            }
            // Image and video
            4, 5, 8, 9 -> toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_image_video)
            // MMS
            12 -> {
                // MMS part pages inflate nothing here, so the fallback below gives them the part
                // menu.
                if (!isMmsPart) {
                    toolbar!!.inflateMenu(R.menu.media_exchanged_preview_mms)
                } else {
                    inflated = false
                }
            }
            13 -> {
                toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_enriched_call_composer)
            }
            // Location
            10, 11 -> {
                // With no location item loaded yet, the method returns before the click listener,
                // the overflow icon, the navigation icon and the item visibility are set.
                val locationPreviewItem = currentItem as LocationPreviewItem? ?: return
                toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_location)
                val copyText = toolbar!!.findMenuItem(R.id.action_copy_text)
                val locationIncoming = locationPreviewItem.incoming
                // Copying is offered for outgoing locations only.
                copyText.isVisible = !locationIncoming
                val navigationContext = context
                val intentFactory = AppBackupProvider.getIntentFactory()
                // Navigation is shown when some app can handle a maps navigation intent, which is
                // probed with coordinates 0,0, and the location is either outgoing or fails the
                // isValid check on its validity.
                val supportsNavigation = ActivityUtils.canHandleIntent(
                        navigationContext, intentFactory.createMapsNavigationIntent(0.0, 0.0)) &&
                        (!locationIncoming || !ActivityUtils.isValid(true, locationPreviewItem.location.validity))
                toolbar!!.findMenuItem(R.id.action_navigate_to).isVisible = supportsNavigation
            }
            14, 15 -> {
                toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_shared_map_sketch)
            }
            // Rich card file
            18 -> toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_chatbot_file)
            else -> inflated = false
        }
        // Pages with no type-specific menu get the MMS part menu when a file adapter is in use, or
        // the audio files menu when a peer uri is set. Otherwise they get no menu.
        if (!inflated) {
            if (isMmsPart) {
                toolbar!!.inflateMenu(R.menu.media_exchanged_preview_mms_part)
            } else if (uri != null) {
                toolbar!!.inflateMenu(R.menu.media_exchanged_preview_menu_audio_files)
            }
        }
        toolbar!!.setOnMenuItemClickListener(this)
        toolbar!!.overflowIcon = ContextCompat.getDrawable(context!!, ThemeResolver.resolveAttr(R.attr.mediaPreviewOverflowIcon))
        toolbar!!.setNavigationIcon(ThemeResolver.resolveAttr(R.attr.mediaPreviewBackIcon), PlayClickListener(this, 3))
        // Set menu item visibility
        if (toolbar != null) {
            val item = currentItem
            if (item != null) {
                toolbar!!.setMenuItemVisibility(R.id.action_forward, item.isForwardEnabled())
                toolbar!!.setMenuItemVisibility(R.id.action_share, item.isShareEnabled())
                toolbar!!.setMenuItemVisibility(R.id.action_save, item.isSaveEnabled())
                toolbar!!.setMenuItemVisibility(R.id.action_info, item.infoEnabled)
                toolbar!!.setMenuItemVisibility(R.id.action_delete, item.isDeleteEnabled())
            }
        }
    }

    /**
     * Type -1 is never allowed. When an exceptions string is set, the type is mapped to its name
     * and rejected if the string contains that name. Matching is by substring, so the text
     * "IMAGE_CHATBOT" also contains "IMAGE" and rejects type 4 as well.
     */
    fun isViewTypeAllowed(type: Int): Boolean {
        if (type == -1) return false
        val exceptions = viewTypeExceptions
        if (exceptions != null) {
            var currentType = "NONE"
            when (type) {
                -1 -> {
                }
                0 -> currentType = "FILE"
                1 -> currentType = "FILE_CHATBOT"
                2 -> currentType = "VCARD"
                3 -> currentType = "VCARD_CHATBOT"
                4 -> currentType = "IMAGE"
                5 -> currentType = "IMAGE_CHATBOT"
                6 -> currentType = "AUDIO"
                7 -> currentType = "AUDIO_CHATBOT"
                8 -> currentType = "VIDEO"
                9 -> currentType = "VIDEO_CHATBOT"
                10 -> currentType = "LOCATION"
                11 -> currentType = "LOCATION_CHATBOT"
                12 -> currentType = "MMS"
                13 -> currentType = "ENRICHED_CALL_CALLCOMPOSER"
                14 -> currentType = "ENRICHED_CALL_SHARED_SKETCH"
                15 -> currentType = "ENRICHED_CALL_SHARED_MAP"
                16 -> currentType = "SEPARATOR"
                17 -> currentType = "LOAD_MORE"
                18 -> currentType = "RICH_CARD_FILE"
                else -> Assertions.fail("Media exchange type not support")
            }
            if (exceptions.contains(currentType)) {
                return false
            }
        }
        return true
    }

    /**
     * True whenever the file adapter is installed and the type is not 18, which includes a single
     * file opened by path.
     */
    val isMmsPart: Boolean
        get() = adapter is FilePreviewAdapter && currentItemType != 18

    /**
     * Request code 97 is the save destination picker. Cancelling drops the pending files. A failed
     * result or a missing data uri is reported as a save that did not start. Otherwise the saves
     * are handed to FileTransferManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            97 -> if (resultCode == Activity.RESULT_CANCELED) {
                pendingSaves = null
            } else if (resultCode != Activity.RESULT_OK || data!!.data == null) {
                reportSaveNotStarted()
            } else {
                val destinationUri = data.data
                if (pendingSaves.isNullOrEmpty()) {
                    reportSaveNotStarted()
                    Logger.report(IllegalStateException("Empty files to save"))
                } else {
                    // Registers as listener only for the first running save, matching the removal
                    // when the count returns to 0.
                    if (pendingSaveCount == 0) {
                        FileTransferManager.getInstance().addListener(this)
                    }
                    pendingSaveCount++
                    if (pendingSaves!!.size == 1) {
                        FileTransferManager.getInstance().saveFile(pendingSaves!![0], destinationUri)
                    } else {
                        FileTransferManager.getInstance().saveFiles(pendingSaves, destinationUri)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.media_exchange_preview_fragment, container, false)
    }

    /**
     * Drops the history listener together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        historyListener = null
    }

    /**
     * Locations need no file. Content paths are valid when their content uri is accessible. Other
     * paths must be local, non-empty files.
     */
    private fun isValidFile(previewItem: PreviewItem): Boolean {
        if (previewItem is LocationPreviewItem) {
            return true
        }
        val filePath = previewItem.filePath
        if (ChatPeerUtils.isContentPath(filePath)) {
            return ContentUriUtils.isAccessible(previewItem.contentUri)
        }
        if (!FileTransferUtils.isLocalFile(filePath)) {
            return false
        }
        if (previewItem.fileSize == 0L) {
            Logger.debug(logTag, "isValidFile", "0 size file! Deleting file!")
            // A zero-size local file is deleted from disk before the item is rejected.
            File(filePath).delete()
            return false
        }
        return FileTransferUtils.isLocalFile(filePath)
    }

    /**
     * Forwards the current history entry through a contact picker. Returns silently when the
     * activity is gone or no item is loaded, and shows an error for an invalid file.
     */
    private fun handleForwardFile() {
        Logger.debug(logTag, "handleForwardFile", "Entry ID=$currentItemId")
        if (!ActivityStateChecker.isActivityAlive(activity)) return

        // Get current fragment item
        val previewItem = currentItem ?: return
        if (!isValidFile(previewItem)) {
            FileHelper.showError(this)
            return
        }

        // File is valid.
        if (previewItem is ContactPreviewItem) {
            val report = ReportBuilder.build("forwarding", false)
            AnalyticsManager.getInstance().track(report)
        }

        val presentation = ContactPresentation.NONE
        val pickerMode = PickerMode.PICK_CONTACT_POINT
        // MMS items use share type 3. Other items map their view type through ServiceTypeMapper.
        val shareType: Int = if (!previewItem.isMms) {
            ServiceTypeMapper.getServiceType(currentItemType)
        } else {
            3
        }
        ArrayList<Any>()
        val primaryItems = ArrayList<Contact>()
        val secondaryItems = ArrayList<Contact>()
        val firstGroup = ArrayList<ContactPoint>()
        val secondGroup = ArrayList<ContactPoint>()
        val thirdGroup = ArrayList<ContactPoint>()
        val pickerContext = PickerContext.FILE_TRANSFER
        val serviceTypes = ServiceTypeMapper.getServiceTypes(shareType)
        ChatPeerUtils.init()
        val intentFactory = AppBackupProvider.getIntentFactory()
        val activity = activity
        val options = ContactOptions()
        options.pickerMode = pickerMode
        options.pickerContext = pickerContext
        options.serviceTypes = serviceTypes
        options.selectionMode = 2
        options.titleRes = 0
        options.title = null
        options.message = null
        options.emptyTextRes = 0
        options.limit = 1
        options.showHeader = true
        options.showFooter = true
        options.maxSelection = -1
        options.showIcon = false
        options.cancelable = false
        options.dismissOnTouch = false
        options.showBadge = true
        options.enableSearch = false
        options.count = 0
        options.showDivider = false
        options.primaryContacts = primaryItems
        options.secondaryContacts = secondaryItems
        options.firstGroup = firstGroup
        options.secondGroup = secondGroup
        options.thirdGroup = thirdGroup
        options.presentation = presentation
        options.allowGroups = false
        val hid: HistoryID
        // Non-chatbot items start from entry type 2, and only the location, call composer, shared
        // sketch and shared map types replace it.
        var entryType = 2
        if (currentItemType == 1 || currentItemType == 3 || currentItemType == 5 ||
                currentItemType == 7 || currentItemType == 9 || currentItemType == 11) {
            // Chatbot entries
            hid = ThreadOpener.getChatbotHistoryId(previewItem)
        } else {
            // Create history id with entry id
            when (currentItemType) {
                BasePreviewItem.TYPE_LOCATION -> entryType = 16384
                BasePreviewItem.TYPE_CALL_COMPOSER -> entryType = 65536
                BasePreviewItem.TYPE_SHARED_SKETCH -> entryType = 524288
                BasePreviewItem.TYPE_SHARED_MAP -> entryType = 262144
            }
            hid = HistoryID(entryType, currentItemId)
        }
        val entryIds = ListUtils.toList(hid)
        // This path passes history ids, while the MMS part and rich card path in onMenuItemClick
        // passes file share infos with a different mode argument.
        val intent = intentFactory.createShareWithIntent(activity, options, shareType, 2, entryIds, null)
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
        startActivity(intent)
    }

    /**
     * Handles the toolbar actions for the current page. A handled action returns true. The info
     * action returns true only when an item is loaded. Unknown ids, and every click after the view
     * is gone, return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!ActivityStateChecker.isViewAlive(this)) {
            Logger.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        val itemId = item.itemId
        if (itemId == R.id.action_navigate_to) {
            // Opens navigation to the location's coordinates and shows a toast when no app can
            // take the intent.
            val locationItem = currentItem as LocationPreviewItem?
            if (locationItem != null) {
                val intentFactory = AppBackupProvider.getIntentFactory()
                val location = locationItem.location
                val intent = intentFactory.createMapsNavigationIntent(location.latitude, location.longitude)
                val started = ActivityUtils.tryStartActivity(this@MediaExchangePreviewFragment, intent)
                if (!started) {
                    Logger.error(logTag, "doNavigateToAction", "No application to handle intent. $intent")
                    ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, activity)
                }
            }
            return true
        } else if (itemId == R.id.action_copy_text) {
            // Copying is supported only for type 10; any other type is reported as unsupported.
            if (currentItemType != 10) {
                val msg = "Copy is not supported for viewType = $currentItemType"
                Logger.report(UnsupportedOperationException(msg))
            } else {
                val previewItem = currentItem
                if (previewItem != null) {
                    val locationInfo = (previewItem.entry as HistoryEntryData).data as Location
                    val content = LocationUtils.buildMapsUrl(locationInfo.latitude, locationInfo.longitude)
                    val text = LinkifyHelper.linkify(content)
                    ActivityUtils.copyToClipboard(context, "Location", text)
                    // The toast is only shown up to this API level; newer versions confirm the copy themselves.
                    if (ActivityStateChecker.checkState(Build.VERSION_CODES.S_V2)) {
                        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            return true
        } else if (itemId == R.id.action_forward) {
            // MMS parts, file-path pages and rich card files are forwarded by file path with a
            // MIME type, not by history id.
            if (isMmsPart || currentItemType == 18) {
                Logger.debug(logTag, "handleForwardPart", "")
                if (ActivityStateChecker.isActivityAlive(activity)) {
                    val fragment = adapter!!.findFragment(viewPager!!, pagePosition.toString()) as PreviewItemFragment?
                    if (fragment != null) {
                        val filePath = fragment.filePath
                        Logger.debug(logTag, "handleForwardPart", "filePath=$filePath")
                        if (FileIdUtils.isValidPath(filePath)) {
                            val report = ReportBuilder.build("forwarding", false)
                            AnalyticsManager.getInstance().track(report)
                        }
                        // Without a file reference the MIME type stays the generic binary type.
                        var mimeType: String? = "application/octet-stream"
                        val fileReference = fragment.getFileReference()
                        if (fileReference != null) {
                            mimeType = fileReference.getMimeType(1)
                        }
                        val shareInfo = FileShareInfo(filePath, mimeType)
                        val currentItem = currentItem
                        val shareType: Int = if (currentItem is PreviewItem) {
                            if (!currentItem.isMms) {
                                ServiceTypeMapper.getServiceType(currentItemType)
                            } else {
                                3
                            }
                        } else {
                            ServiceTypeMapper.getServiceType(currentItemType)
                        }
                        ArrayList<Any>()
                        val primaryItems = ArrayList<Contact>()
                        val secondaryItems = ArrayList<Contact>()
                        val firstGroup = ArrayList<ContactPoint>()
                        val secondGroup = ArrayList<ContactPoint>()
                        val thirdGroup = ArrayList<ContactPoint>()
                        val pickerContext = PickerContext.FILE_TRANSFER
                        val serviceTypes = ServiceTypeMapper.getServiceTypes(shareType)
                        ChatPeerUtils.init()
                        val intentFactory = AppBackupProvider.getIntentFactory()
                        val activity = activity
                        val options = ContactOptions()
                        options.pickerMode = PickerMode.PICK_CONTACT_POINT
                        options.pickerContext = pickerContext
                        options.serviceTypes = serviceTypes
                        options.selectionMode = 2
                        options.titleRes = 0
                        options.title = null
                        options.message = null
                        options.emptyTextRes = 0
                        options.limit = 1
                        options.showHeader = true
                        options.showFooter = true
                        options.maxSelection = -1
                        options.showIcon = false
                        options.cancelable = false
                        options.dismissOnTouch = false
                        options.showBadge = true
                        options.enableSearch = false
                        options.count = 0
                        options.showDivider = false
                        options.primaryContacts = primaryItems
                        options.secondaryContacts = secondaryItems
                        options.firstGroup = firstGroup
                        options.secondGroup = secondGroup
                        options.thirdGroup = thirdGroup
                        options.presentation = ContactPresentation.NONE
                        options.allowGroups = false

                        // Get files
                        val files = ListUtils.toList(shareInfo)
                        // Share
                        val intent = intentFactory.createShareWithIntent(activity, options, shareType, 1, files, null)
                        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
                        startActivity(intent)
                    }
                }
                return true
            }
            handleForwardFile()
            return true
        } else if (itemId == R.id.action_share) {
            // Files that are not local are downloaded first, and ShareCallback receives the
            // result. Local files are shared directly.
            if (isMmsPart || currentItemType == 18) {
                val fragment = adapter!!.findFragment(viewPager!!, pagePosition.toString()) as PreviewItemFragment?
                if (fragment != null) {
                    val mimeType: String?
                    if (fragment.getFileReference() != null) {
                        mimeType = fragment.getFileReference()!!.getMimeType(1)
                    } else {
                        mimeType = FileIdUtils.getMimeType(fragment.filePath)
                    }
                    val filePath = fragment.filePath
                    val shareInfo = FileShareInfo(filePath, mimeType)
                    if (!FileTransferUtils.isLocalFile(filePath)) {
                        val files = ListUtils.toList(shareInfo)
                        FileTransferTechSelector.downloadFiles(ShareItemsHelper.toUris(files), ShareCallback(this))
                    } else {
                        shareFile(shareInfo.filePath, shareInfo.mimeType)
                    }
                }
            } else {
                val currentItem = currentItem
                if (currentItem != null) {
                    val mimeType: String? = currentItem.fileReference.getMimeType(1)
                    val filePath = currentItem.filePath
                    val shareInfo = FileShareInfo(filePath, currentItem.fileName, null, mimeType)
                    if (!FileTransferUtils.isLocalFile(filePath)) {
                        val files = ListUtils.toList(shareInfo)
                        FileTransferTechSelector.downloadFiles(ShareItemsHelper.toUris(files), ShareCallback(this))
                    } else {
                        shareFile(shareInfo.filePath, shareInfo.mimeType)
                    }
                }
            }
            return true
        } else if (itemId == R.id.action_save) {
            // A fresh list is started for every save click, so files from an earlier click are
            // dropped.
            pendingSaves = ArrayList()
            if (isMmsPart || currentItemType == 18) {
                val fragment = adapter!!.findFragment(viewPager!!, pagePosition.toString()) as PreviewItemFragment? ?: return true
                var fileReference = fragment.getFileReference()
                if (fileReference == null) {
                    fileReference = FileReference("application/octet-stream")
                }
                val currentDate = System.currentTimeMillis()
                // The saved name is built from the file path and reference, with a time-based
                // fallback name such as saved_file_ followed by the current millis.
                val fileName = FileTransferTechSelector.buildFileName(fragment.filePath, "saved_file_$currentDate", fileReference)
                pendingSaves!!.add(DocumentSaveFile(fragment.filePath, fileName, fileReference.getMimeType(1)))
            } else {
                val currentItem = currentItem
                if (currentItem != null) {
                    pendingSaves!!.addAll(FileTransferManager.getInstance().getFilesToSave(listOf<HistoryEntry>(currentItem.entry)))
                }
            }
            if (pendingSaves!!.isEmpty()) {
                reportSaveNotStarted()
            } else {
                // Request code 97 routes the picker result back to onActivityResult, which starts
                // the actual save.
                FileTransferTechSelector.startSaveIntent(this, pendingSaves, 97)
            }
            return true
        } else if (itemId == R.id.action_add_to_contacts) {
            val currentItem = currentItem
            if (currentItem != null) {
                VCardPropertyUtils.addToContacts(this, currentItem.filePath)
            }
            return true
        } else if (itemId == R.id.action_open_multiple_contacts) {
            val currentItem = currentItem
            if (currentItem != null) {
                val intentFactory = AppBackupProvider.getIntentFactory()
                val context = context
                // The destination passed to the vCard list is derived from the file id read from
                // the arguments.
                val destination = VCardPropertyUtils.getVCardPhone(fileId)
                val intent = intentFactory.createVCardListIntent(context, currentItem.filePath, destination)
                startActivity(intent)
            }
            return true
        } else if (itemId == R.id.action_delete) {
            // Only asks for confirmation; the dialog id used here is the one onDialogResult
            // matches to perform the delete.
            val bundle = Bundle()
            val warning = DialogBundle(bundle)
            val positive = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val options = ArrayList<WmcDialogOption>()
            val title = R.string.recent_media_exchanged_delete_single_warning_title.toString()
            val description = R.string.recent_media_exchanged_delete_single_warning_text.toString()
            val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            negativeButton.text = R.string.dialog_cancel.toString()
            buttons.add(negativeButton.build())
            val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            positiveButton.text = R.string.dialog_delete.toString()
            buttons.add(positiveButton.build())
            val check = false
            val dismiss = true
            val savedState = true
            val config = DialogConfig(
                    "com.ixvano.android.msg.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION",
                    savedState,
                    dismiss,
                    check,
                    title,
                    description,
                    false,
                    buttons,
                    options,
                    warning,
                    positive,
                    null,
                    null,
            )
            WmcDialogHelper.show(this, config)
            return true
        } else if (itemId == R.id.action_info) {
            val item = currentItem
            if (item != null) {
                // Opens info for the current entry with the peer uri and chat type from the
                // arguments.
                ChatPeerUtils.openInfo(this@MediaExchangePreviewFragment, uri, item.entry, chatType)
                return true
            }
        }
        return false
    }

    /**
     * Needs both a path and a MIME type. The file is exposed through an external uri before the
     * share intent starts, and each failure shows the same toast.
     */
    fun shareFile(filePath: String?, mimeType: String?) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(mimeType)) {
            val externalUri = FileUriProvider.instance.getExternalUri(filePath, mimeType)
            if (externalUri == null) {
                Logger.warn(logTag, "shareFile", "Failed to get external uri for file | path: $filePath")
                ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, activity)
                return
            }
            val intent = AppBackupProvider.getIntentFactory().createShareIntent(externalUri, mimeType)
            if (!ActivityUtils.tryStartActivity(this, intent)) {
                Logger.error(logTag, "shareFile", "No application to handle intent. $intent")
                ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, activity)
            }
            return
        }
        ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, activity)
    }

    /**
     * Acts only when the report is for the page shown. Showing creates a new snackbar on the
     * activity's content view, and hiding dismisses the stored one if there is one.
     */
    fun showCorruptedInfo(itemId: Int, show: Boolean) {
        Logger.debug(logTag, "showCorruptedInfo", "show=" + show + " itemId=" + itemId + " currentId=" + currentItemId)
        if (currentItemId != itemId) {
            return
        }
        if (show) {
            snackbar = Snackbar.make(
                    activity!!.findViewById<View>(android.R.id.content), R.string.chat_open_file_error, Snackbar.LENGTH_SHORT)
            snackbar!!.show()
        } else {
            if (snackbar == null) {
                return
            }
            snackbar!!.dismiss()
            snackbar = null
        }
    }

    /**
     * Undoes what onResume set up, in the same pairs, so no history events, page events or
     * transfer events reach a paused fragment.
     */
    override fun onPause() {
        super.onPause()
        SubscriptionUtils.unsubscribe(historyListener!!.subscription)
        viewPager!!.removeOnPageChangeListener(this)
        // Running saves keep their count, and onResume registers the listener again for them.
        if (pendingSaveCount > 0) {
            FileTransferManager.getInstance().removeListener(this)
        }
    }

    /**
     * Subscribes the listener's unread-count events and stores the subscription so onPause can
     * cancel it.
     */
    override fun onResume() {
        super.onResume()
        val listener = historyListener!!
        listener.subscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventURIUnreadCount(listener)
        viewPager!!.addOnPageChangeListener(this)
        if (pendingSaveCount > 0) {
            FileTransferManager.getInstance().addListener(this)
        }
    }

    /**
     * Stores exactly the values that onActivityCreated restores, including the pending save list,
     * so a picker result that arrives after recreation still finds its files.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("CURRENT_PAGE_POSITION_SAVED", pagePosition)
        outState.putInt("CURRENT_PAGE_ID_SAVED", currentItemId)
        outState.putInt("CURRENT_PAGE_TYPE_SAVED", currentItemType)
        outState.putBoolean("HIDE_TOOLBARS_SAVED", hideToolbars)
        outState.putInt("CURRENT_ADAPTER_TYPE_SAVED", adapterType)
        outState.putInt("PENDING_FILE_SAVE_ACTIONS_COUNT", pendingSaveCount)
        outState.putParcelableArrayList("BUNDLE_KEY_PENDING_SAVES", pendingSaves)
        super.onSaveInstanceState(outState)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Reselecting the same position is ignored. Otherwise the old page is told it lost focus, the
     * shared fields move to the new page, and the new page is told it is selected before the
     * toolbar and header are rebuilt.
     */
    override fun onPageSelected(position: Int) {
        val oldPosition = pagePosition
        if (oldPosition == position) {
            // Ignore on page selected
            Logger.debug(logTag, "onPageSelected", "ignore on page selected")
            return
        }
        val oldFragment = adapter!!.findFragment(viewPager!!, oldPosition.toString())
        if (oldFragment is PreviewItemFragment) {
            oldFragment.onDeselected()
        }
        pagePosition = position
        // Both the id and the type are read from the adapter, and the type only for the entries
        // adapter.
        currentItemId = adapter!!.getEntryId(position)
        if (adapterType != 1) {
            currentItemType = adapter!!.getItemType(pagePosition)
        }
        val newFragment = adapter!!.findFragment(viewPager!!, pagePosition.toString())
        if (newFragment is PreviewItemFragment) {
            newFragment.onSelected()
            // Shows or hides the corrupted-file snackbar according to the new page's state.
            showCorruptedInfo(currentItemId, newFragment.corrupted)
        }
        updateToolbar()
        updateHeaderInfo()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * These values are read from the arguments and describe the item the fragment was launched
     * with. They serve as fallbacks when no preview item is loaded.
     */
    var fileSize = 0L
    var incoming = false
    var fileId = 0
    var filePath: String? = null
    var mediaType: String? = null
    /**
     * Names of view types to leave out, matched by substring in isViewTypeAllowed.
     */
    var viewTypeExceptions: String? = null
    var historyEntryType = 0
    var title: String? = null
    var chatType = 0

    /**
     * Reports true only for the group chat delivery info overlay id.
     */
    override fun isGroupChatDeliveryInfoOverlay(overlayId: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO" == overlayId
    }
}
