/*
 * Drives a conversation's details screen: a collapsing app bar with toolbar and avatar sits above
 * a swipe-to-refresh list of settings rows, and subclasses supply the conversation id, URI, title,
 * subtitle, header and refresh behaviour. Setup runs from onActivityCreated, which reads the
 * arguments and theme flags, creates customTab and then calls initViews to bind views, the app-bar
 * offset listener and the SettingsAdapter. onResume and onPause attach and detach the chat-info
 * cache, peer-settings and offset listeners. Callbacks that arrive off the UI thread either post
 * to it through runOnUi or only store data. Dialog and overlay results are routed by string id
 * into mute, call, ringtone, download, background and per-setting handlers, and a chosen chat
 * background finishes the activity with the file path in the result intent.
 */
package unnamed

import android.app.Activity
import com.ixvano.android.msg.notifications.NotificationChannels
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.ixvano.android.msg.components.toolbar.AnimatedToolbar
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.storage.StorageManager
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.report.ReportGenericData
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * Implements the cache, presenter, chat-view and permission callbacks itself, so each registration
 * made with this in onResume has a matching removal in onPause or onDestroyView.
 */
abstract class ChatDetailsBaseFragment : ActivityContextHolder(), ChatInfoPresenterView,
    ChatInfoCache.Listener, ChatViewListener, PermissionUtils.PermissionCallback {
    /**
     * Read from the fragment arguments in onActivityCreated, and 0 when the argument is absent.
     */
    var chatType = 0

    /** Whether the toolbar shows the avatar (logo) of the conversation. */
    @JvmField
    var showAvatar = true
    /**
     * Read from the fragment arguments in onActivityCreated, and 0 when the argument is absent.
     */
    var chatThreadMode = 0
    /**
     * Created in onActivityCreated and recoloured by applyTheme, which dereferences it, so
     * applyTheme cannot run before onActivityCreated.
     */
    var customTab: CustomTabManager? = null
    /**
     * Theme flag resolved in onActivityCreated; while it is false, addHeaderItem adds nothing.
     */
    var hasHeaderSettings = false
    /**
     * True while the collapsed toolbar shows title and subtitle. initViews restores it from saved
     * state, the offset listener flips it at collapseThreshold, and onSaveInstanceState writes it
     * back.
     */
    var toolbarInfoVisible = false

    /**
     * Built in initViews and added to or removed from the app bar in onResume and onPause, so
     * offsets are only reported while the screen is resumed.
     */
    @JvmField
    var offsetChangedListener: AppBarOffsetListener? = null

    /**
     * Latest conversation data, fetched from ChatInfoCache in onResume and replaced by
     * onChatInfoChanged off the UI thread; applyTheme and showBackgroundSheet require it to be
     * non-null.
     */
    var chatInfo: ChatInfo? = null
    /**
     * Guard against handling two background results at once. It is read and written under
     * BACKGROUND_LOCK, set when a camera or gallery result starts, and cleared by
     * handleChatBackground.
     */
    var backgroundChoosing = false
    var appBarLayout: AppBarLayout? = null
    /**
     * Bound in initViews; because it is lateinit, any toolbar use before initViews throws.
     */
    lateinit var toolbar: AnimatedToolbar
    lateinit var avatarPhoto: ImageView
    var settingsList: ListRecyclerView? = null
    /**
     * Created at the end of initViews, so updateItems, applyTheme and onSaveInstanceState all
     * depend on initViews having run.
     */
    lateinit var settingsAdapter: SettingsAdapter
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Called off the UI thread, so the work is posted through runOnUi as a UriRefreshRunnable
     * carrying the URI string.
     */
    @WorkerThread
    final override fun onUriRefresh(uri: String) {
        runOnUi(UriRefreshRunnable(1, this, uri))
    }

    /**
     * Key for subscribing to ChatInfoCache in onResume and unsubscribing in onPause, so it must
     * return the same id for both calls.
     */
    abstract val conversationId: ConversationId
    /**
     * The chat's URI, used for the background file, ringtone channel, custom tab fallback, export
     * info and peer-update matching.
     */
    abstract val uri: URI
    /**
     * Fraction of app-bar collapse at which the toolbar info appears. With 0.9, an offset of 0.95
     * shows it and an offset of 0.85 hides it.
     */
    open val collapseThreshold: Float
        get() = 0.9f

    /**
     * Subclasses add their extras here and must call super; finishWithBackground puts the
     * background path on top of whatever this returns.
     */
    @CallSuper
    open fun createResultIntent(): Intent {
        return Intent()
    }

    abstract val title: CharSequence?

    @UiThread
    abstract fun updateHeaderState(headerExpanded: Boolean)

    /**
     * Called once from initViews, before setupEmptyToolbar and before the adapter exists.
     */
    @UiThread
    abstract fun inflateHeaderStub(headerStub: ViewStub?)

    /**
     * Pushes the current chatInfo colours into the adapter, refresh spinner, toolbar, status bar
     * and custom tab. It dereferences chatInfo and customTab, so it needs both onActivityCreated
     * and onResume to have run.
     */
    @UiThread
    fun applyTheme() {
        settingsAdapter!!.setChatInfo(chatInfo)
        swipeRefreshLayout!!.setColorSchemeColors(chatInfo!!.primaryColor)
        val useLightTheme: Boolean = AttributeResolver.resolveBoolean(R.attr.useLightTheme)
        toolbar!!.applyChatInfo(chatInfo, useLightTheme)

        // The status bar is only recoloured for a dark theme; a light theme keeps its own status
        // bar colour.
        if (!useLightTheme) {
            ActivityStateChecker.setStatusBarColor(activity, chatInfo!!.statusBarColor)
        }
        customTab!!.color = chatInfo!!.toolbarColor()
    }

    /**
     * Passes the visibility derived from toolbarInfoVisible, so the title and subtitle stay hidden
     * while the header is expanded.
     */
    @UiThread
    open fun updateToolbarTitle() {
        val visibility = if (toolbarInfoVisible) View.VISIBLE else View.GONE
        toolbar!!.setTitleWithDrawable(title, getTitleIconRes(true), true, visibility)
        toolbar!!.setSubtitle(getSubtitle(), visibility)
    }

    /**
     * Rewrites both title and subtitle through the overloads that take no visibility argument.
     */
    @UiThread
    open fun updateToolbarSubtitle() {
        toolbar!!.setTitleWithDrawable(title, getTitleIconRes(true), true)
        toolbar!!.setSubtitle(getSubtitle())
    }

    @DrawableRes
    abstract fun getTitleIconRes(headerExpanded: Boolean): Int
    abstract fun getSubtitle(): CharSequence
    abstract fun isRefreshEnabled(): Boolean
    /**
     * Attached only when isRefreshEnabled is true. The actionBarHeight property below returns half
     * the themed action bar size (for example 56dp gives 28dp), which initViews uses as the
     * avatar's top margin.
     */
    abstract val refreshListener: SwipeRefreshLayout.OnRefreshListener?
    open val actionBarHeight: Int
        get() = resources.getDimension(AttributeResolver.resolveResourceId(com.airbnb.lottie.R.attr.actionBarSize)).toInt() / 2

    /**
     * Matches the same sheet id that showBackgroundSheet creates.
     */
    final override fun isBackgroundSheetId(sheetId: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_BACKGROUND" == sheetId
    }

    /**
     * Handles the four options of the background sheet; results from other sheets, and unknown
     * items, go to the superclass.
     */
    final override fun onOverlayResult(sheetId: String, itemId: String, bundle: DialogBundle): Boolean {
        if ("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_BACKGROUND" == sheetId) {
            if ("com.ixvano.android.msg.CAMERA" == itemId) {
                // Without camera permission, the request is started with code 58 and a callback
                // holding this fragment, and the camera is not opened now.
                if (!PermissionUtils.hasPermission("android.permission.CAMERA")) {
                    PermissionUtils.requestPermissions(58,
                        activity,
                        ChatBackgroundCameraRequest(this),
                        "android.permission.CAMERA")
                    return true
                }
                val intentFactory = CallsFactory.intentFactory()
                val fragmentActivity: FragmentActivity? = activity
                // Request code 38 is matched in onActivityResult as the camera case.
                startActivityForResult(intentFactory.cameraCaptureIntent(fragmentActivity), 38)
                return true
            }
            if ("com.ixvano.android.msg.GALLERY" == itemId) {
                val intentFactory = CallsFactory.intentFactory()
                val chooserTitle: String = getString(R.string.chat_more_option_change_background)
                val galleryIntent: Intent = intentFactory.galleryPickerIntent(chooserTitle)
                // Request code 39 is the gallery case in onActivityResult. When no app accepts the
                // intent, the error is logged and a snackbar is shown instead.
                if (!IntentUtils.startActivityForResultSafely(this, galleryIntent, 39)) {
                    LogHelper.error(logTag, "processOnOverlayResult", "No application to handle intent. $galleryIntent")
                    Snackbar.make(
                        activity!!.findViewById(android.R.id.content),
                        R.string.action_cant_be_started,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                return true
            }
            if ("com.ixvano.android.msg.ASSET" == itemId) {
                // A built-in asset is applied directly through handleChatBackground, which
                // finishes the screen with that path.
                handleChatBackground(bundle.get("com.ixvano.android.msg.ASSET_PATH") as String?)
                return true
            }
            // Removing the background deletes the chat's stored file if one exists and keeps the
            // screen open.
            if ("com.ixvano.android.msg.NONE" == itemId) {
                val chatBackground: File = BackgroundUtils.getBackgroundFile(uri.username)
                if (chatBackground.exists()) {
                    chatBackground.delete()
                }
                return true
            }
        }
        return super.onOverlayResult(sheetId, itemId, bundle)
    }

    /**
     * Routes results by dialog id. Each handled branch returns true, and a branch that does not
     * return falls through to the superclass call at the end.
     */
    override fun onDialogResult(source: String, result: String, extras: DialogBundle): Boolean {
        when (source) {
            "com.ixvano.android.msg.CALLS_AIRPLANE_MODE" -> {
                // The airplane-mode helper is told the outcome in every case, after the settings
                // screen was opened on a positive answer.
                val isPositive: Boolean = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result
                if (isPositive) {
                    val airplaneModeIntent: Intent = CallsFactory.intentFactory().airplaneModeSettingsIntent()
                    if (!IntentUtils.startActivitySafely(context, airplaneModeIntent)) {
                        LogHelper.error(logTag, "processOnDialogResult", "No application to handle intent. " + airplaneModeIntent)
                        ToastHelper.show(R.string.action_cant_be_started)
                    }
                }
                CallStartUiHelper.handleAirplaneModeResult(this,
                    extras.get("com.ixvano.android.msg.START_CALL_RESULT") as Int?,
                    isPositive,
                    extras.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams?)
                return true
            }
            "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE",
            "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED",
            "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL",
            "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION",
            "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT" -> {
                CallStartUiHelper.handleDialogResult(this, source, result, extras)
                return true
            }
            "com.ixvano.android.msg.CHAT_MUTE_PEERS", "com.ixvano.android.msg.CHAT_UNMUTE_PEERS" -> {
                // Mute dialog: the unmute button unmutes every listed URI. Any other non-cancel
                // result sends an analytics report and then mutes all the URIs with the chosen
                // MuteValue.
                if ("com.ixvano.android.msg.CHAT_MUTE_PEERS" == source) {
                    if ("com.ixvano.android.msg.UNMUTE" == result) {
                        val uriList: List<*> = extras.getList("com.ixvano.android.msg.URI_LIST")
                        for (uri in uriList) {
                            ContactUtils.unmutePeer(uri as URI)
                        }
                        return true
                    }
                    if (!DialogManager.isCancel(result)) {
                        val uris: List<URI> = extras.getList("com.ixvano.android.msg.URI_LIST") as List<URI>
                        val source = extras.get("com.ixvano.android.msg.MUTE_SOURCE") as String?
                        val value: MuteValue? = extras.getParcelable("com.ixvano.android.msg.MUTE_VALUE") as MuteValue?
                        val reportData: ReportGenericData = ReportBuilder.buildMuteReport(source, value, uris)
                        AnalyticsManager.getInstance().sendReport(reportData)
                        for (uri in uris) {
                            ContactUtils.mutePeer(uri, value)
                        }
                        return true
                    }
                }
                // a cancelled mute dialog is handled like the unmute confirmation
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    val uri = extras.get("com.ixvano.android.msg.URI") as URI?
                    val resolver = ChatUriResolverHolder.get()
                    val muteValue: MuteValue = MuteValue.unmuted()
                    (resolver as ChatUriResolver).setMuteValue(muteValue)
                    (ChatUriResolverHolder.get() as ChatUriResolver).updateMuteState(uri, true)
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                // Uses only the first peer of the call params; the non-null casts throw if the
                // extras lack the result or the params.
                val callResult = extras.get("com.ixvano.android.msg.START_CALL_RESULT") as Int
                val params = extras.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams
                val peer: CallInfo = params.peers.iterator().next() as CallInfo
                val uri: URI? = UriFactory.toUri(peer, false)
                // On a positive answer with a resolvable URI, the peer is unblocked with a
                // callback holding the call result and params. In every other case the call
                // continues at once.
                if (uri != null && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    val instance = BlackListManager.getInstance()
                    val unblockCallback = UnblockCallback(this, callResult, params)
                    (instance as DefaultBlackListManager).unblock(unblockCallback, uri)
                    return true
                }
                CallStartUiHelper.continueCall(this, 1, params)
                return true
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_CHAT_DETAILS_RINGTONE_CHANGE_DIALOG" -> if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                var uri: Uri? = null
                if (extras.has("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI")) {
                    uri = extras.getParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI") as Uri?
                }
                NotificationChannels.updateRingtone(context, this.uri, uri)
                return true
            }
            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> if (FileOperationHelper.handleDialogResult(source, result, extras)) {
                return true
            }
            else -> {
                // Any other id is looked up as a setting id in settingsAdapter. Cancels and ids
                // with no matching setting go to the superclass.
                if (DialogManager.isCancel(result)) return super.onDialogResult(source,
                    result,
                    extras)

                val setting: BaseSetting? = settingsAdapter!!.findSetting(source)
                if (setting == null) {
                    return super.onDialogResult(source, result, extras)
                }
                // LIST settings receive the selected index and TEXT settings receive the returned
                // string; other setting types fall through to the superclass.
                if (setting.type === DialSettingType.LIST) {
                    val index: Int = extras.get("com.ixvano.android.msg.INDEX") as Int
                    val listSetting: ListSetting<*> = setting as ListSetting<*>
                    (listSetting.handler as ListSetting.SelectionHandler).onItemSelected(this, settingsAdapter, listSetting, index)
                    return true
                } else if (setting.type === DialSettingType.TEXT) {
                    val text: String? = extras.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME") as String?
                    val textSetting: TextItem = setting as TextItem
                    (textSetting.handler as TextItem.TextHandler).onTextSelected(this, settingsAdapter, textSetting, text)
                    return true
                }
            }
        }
        return super.onDialogResult(source, result, extras)
    }

    /**
     * Swaps in the new list, then walks it while rearranging the old list into the same order, so
     * the adapter gets separate insert, change and move events. Headers match only by position,
     * other rows by equals. Example: old [A,B,C] and new [B,C]. B moves 1→0, giving [B,A,C]; C
     * moves 2→1, giving [B,C,A]; the leftover row at index 2 is then reported removed.
     */
    fun updateItems(items: ArrayList<BaseSetting>) {
        val adapter: SettingsAdapter = settingsAdapter!!
        val prevItems: MutableList<BaseSetting> = adapter.items
        adapter.setItems(items)
        // With no previous rows there is nothing to diff, so a full refresh is sent instead.
        if (prevItems.isEmpty()) {
            settingsAdapter!!.notifyDataSetChanged()
            return
        }
        for (i in items.indices) {
            val item: BaseSetting = items[i]
            val prevItemIndex: Int
            // A header counts as the same row only if the old list had a header at the same index.
            if (DialSettingType.HEADER === item.type) {
                prevItemIndex = if (i < prevItems.size && DialSettingType.HEADER === prevItems[i].type) {
                    i
                } else {
                    -1
                }
            } else {
                prevItemIndex = prevItems.indexOf(item)
            }
            if (prevItemIndex < 0) {
                settingsAdapter!!.notifyItemInserted(i)
                prevItems.add(i, item)
            } else if (prevItemIndex == i) {
                settingsAdapter!!.notifyItemChanged(i)
                prevItems[i] = item
            } else {
                prevItems.removeAt(prevItemIndex)
                prevItems.add(i, item)
                settingsAdapter!!.notifyItemMoved(prevItemIndex, i)
                settingsAdapter!!.notifyItemChanged(i)
            }
        }
        // Rows left past the new size after the loop are the ones that disappeared, and they are
        // reported as one removed range.
        val newItemsSize = items.size
        if (prevItems.size > newItemsSize) {
            settingsAdapter!!.notifyItemRangeRemoved(newItemsSize, prevItems.size - newItemsSize)
        }
    }

    /**
     * Runs from onActivityCreated after customTab is created and the arguments are read; overrides
     * must call super.
     */
    @CallSuper
    open fun initViews(savedInstanceState: Bundle?) {
        appBarLayout = view!!.findViewById(R.id.appbar_layout)
        toolbar = view!!.findViewById(R.id.toolbar)
        avatarPhoto = view!!.findViewById(R.id.iv_avatar_photo)
        settingsList = view!!.findViewById(R.id.rv_chat_details_settings)
        swipeRefreshLayout = view!!.findViewById(R.id.chat_detail_swipe_refresh)
        // When refresh is disabled, the layout stays disabled, because the offset listener only
        // toggles it while isRefreshEnabled is true.
        if (isRefreshEnabled()) {
            swipeRefreshLayout!!.setOnRefreshListener(refreshListener)
            swipeRefreshLayout!!.setColorSchemeResources(AttributeResolver.resolveResourceId(R.attr.swipeRefreshColor))
        } else {
            swipeRefreshLayout!!.isEnabled = false
        }

        val layoutParams: FrameLayout.LayoutParams = avatarPhoto!!.layoutParams as FrameLayout.LayoutParams
        val actionBarHeight: Int = actionBarHeight

        // avatar is placed below half of the action bar height
        layoutParams.setMargins(layoutParams.leftMargin, actionBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin)
        avatarPhoto!!.layoutParams = layoutParams
        // Restored before setupEmptyToolbar below, because updateToolbarTitle reads it to choose
        // the title visibility.
        toolbarInfoVisible =
            savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_KEY_CURRENT_TOOLBAR_INFO_VISIBLE_STATE")
        offsetChangedListener = object : AppBarOffsetListener() {
            override fun onOffsetPercentageChanged(offsetPercentage: Float) {
                // Sanity-check fragment activity state
                if (!ActivityStateChecker.isAlive(this@ChatDetailsBaseFragment)) return

                // swipe to refresh is only enabled while there is no offset
                if (isRefreshEnabled() && !swipeRefreshLayout!!.isRefreshing) {
                    // Swipe-to-refresh is enabled only at offset 0. While a refresh is running the
                    // state is left untouched, so the running refresh is not disabled part-way.
                    swipeRefreshLayout!!.isEnabled = offsetPercentage == 0.0f
                }

                // The toolbar is elevated whenever the bar is not fully expanded.
                toolbar!!.setElevation(offsetPercentage != 0.0f)
                val showToolbarInfo: Boolean = offsetPercentage >= collapseThreshold
                // Only a crossing of collapseThreshold changes the toolbar, so repeated offsets on
                // the same side do no work.
                if (toolbarInfoVisible == showToolbarInfo) {
                    return
                }
                toolbarInfoVisible = showToolbarInfo
                toolbar!!.setInfoVisible(showToolbarInfo)
            }
        }

        // Subclasses inflate their own header into this stub before the toolbar and adapter are
        // set up.
        inflateHeaderStub(view!!.findViewById(R.id.stub_header))
        setupEmptyToolbar()
        // The adapter starts with an empty list and receives the saved state, which holds the
        // expanded-setting key written in onSaveInstanceState.
        settingsAdapter = SettingsAdapter(this, Collections.emptyList(), savedInstanceState)
        settingsList!!.adapter = settingsAdapter
    }

    @CallSuper
    @UiThread
    open fun setupEmptyToolbar() {
        // Clears title, subtitle and logo until real data arrives, then reapplies the title with
        // the current visibility.
        toolbar!!.setNavigationAction(0, NavigationClickListener(this, 1))
        toolbar!!.setEmptyTitleView()
        toolbar!!.setEmptySubtitleView()
        toolbar!!.setEmptyLogo()
        updateToolbarTitle()
    }

    /**
     * Appends a header whose id is the list's hash at that moment, so headers added after
     * different contents get different ids. Nothing is added when the theme disables header
     * settings.
     */
    fun addHeaderItem(items: ArrayList<BaseSetting>) {
        if (hasHeaderSettings) {
            val sectionId: String = items.hashCode().toString()
            items.add(HeaderItem(DialSettingType.HEADER, sectionId))
        }
    }

    /**
     * Adds the save-to-gallery list setting only if auto-save media is on (off by default) and the
     * media store is available. The list must hold BaseSetting items, because it is cast to that
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    open fun addSaveMediaOption(uri: URI?, items: ArrayList<*>) {
        if (SettingsUtils.getBoolean(SettingsManager.getInstance() as DefaultSettingsManager, "setting_auto_save_media", false)
            && MediaStoreUtils.isAvailable()) {
            val id: ConversationId = ConversationIds.fromUri(uri)
            val values = ArrayList<Int>()
            values.add(0)
            values.add(1)
            values.add(2)
            val setting = ListSetting<Int>("save_media_gallery")
            setting.values = values
            setting.handler = SaveMediaGalleryHandler(id)
            setting.titleRes = R.string.chat_details_save_media_gallery
            (items as ArrayList<BaseSetting>).add(setting)
        }
    }

    /**
     * Builds the share file names from name with slashes turned into underscores, so "a/b" becomes
     * a_b.txt and a_b.zip under ConversationShareCache in the cache directory. Any existing files
     * are removed and prepared again before the work starts.
     */
    fun exportConversationHistory(filter: HistoryFilter, name: String) {
        val fileName = name.replace('/', '_')
        val textFileName = Strings.concat(fileName, ".txt")
        val zipFileName = Strings.concat(fileName, ".zip")
        val storagePath = (StorageManager.getInstance() as DefaultStorageManager).getCacheDirectory()
        val cacheDir = File(storagePath, "ConversationShareCache").absolutePath + File.separator
        val textPath = FileStorePath(Strings.concat(cacheDir, textFileName))
        val zipPath = FileStorePath(Strings.concat(cacheDir, zipFileName))
        FileStoreHelper.remove(textPath)
        FileStoreHelper.remove(zipPath)
        FileUtils.prepareFile(File(FileStore.fullpath(textPath)))
        FileUtils.prepareFile(File(FileStore.fullpath(zipPath)))
        // A progress dialog with no buttons or list items is shown before the export task is
        // submitted.
        val messageBundle = DialogBundle(Bundle())
        val extrasBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val listItems = ArrayList<DialogListItem>()
        val messageBuilder = DialogMessageBuilder()
        messageBuilder.text = R.string.compressing_media.toString()
        val message: DialogMessage = messageBuilder.build()
        DialogManager.show(this,
            DialogConfig("com.ixvano.android.msg.CHAT_DETAILS_COMPRESSING_DATA", true, false, false, "", "", false,
                buttons, listItems, messageBundle, extrasBundle, null, message))
        val exportInfo = ConversationExportInfo()
        exportInfo.uri = uri
        // The export runs on TaskExecutor as ExportHistoryTask, which gets both paths, the filter
        // and the export info holding this chat's URI.
        val taskBuilder = TaskRunner.Builder(logTag + ".exportConversationHistory")
        taskBuilder.priority = 6
        taskBuilder.runnable = ExportHistoryTask(this, textPath, zipPath, filter, exportInfo)
        TaskExecutor.submit(taskBuilder)
    }

    /**
     * Requires chatInfo to be set; the chosen option comes back through onOverlayResult.
     */
    @UiThread
    fun showBackgroundSheet() {
        val chatUri: URI = uri
        val options = BackgroundOptions.create(context, chatUri)
        val sheet = SheetFactory.create("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_BACKGROUND")
        val content = BackgroundSheetContent()
        content.options = options
        content.chatInfo = chatInfo!!
        sheet.setContent(content)
        sheet.show(this)
    }

    /**
     * Both values are read back on recreation: the toolbar flag in initViews, and the selected
     * setting through the saved state passed to SettingsAdapter.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("BUNDLE_KEY_CURRENT_SELECTED_SETTING", settingsAdapter!!.expandedSettingId)
        outState.putBoolean("BUNDLE_KEY_CURRENT_TOOLBAR_INFO_VISIBLE_STATE", toolbarInfoVisible)
        super.onSaveInstanceState(outState)
    }

    /**
     * The arguments must be present. customTab is created before initViews, so later applyTheme
     * calls find it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        chatType = arguments!!.getInt("com.ixvano.android.msg.intent.CHAT_TYPE", 0)
        chatThreadMode = arguments!!.getInt("com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE", 0)
        hasHeaderSettings = AttributeResolver.resolveBoolean(R.attr.hasHeaderSettings)
        customTab = CustomTabManager(logTag,
            CustomTabsFallback(uri, "customTab"))
        initViews(savedInstanceState)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.chat_details_fragment, container, false)
    }

    /**
     * Drops the permission callback registered in onResume; it stays registered while the fragment
     * is paused.
     */
    final override fun onDestroyView() {
        PermissionUtils.unregisterCallback(this)
        super.onDestroyView()
    }

    /**
     * Only successful results are handled; request codes 39 and 38 come from the gallery and
     * camera launches in onOverlayResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        run handleResult@{
            when (requestCode) {
                // picked from the gallery
                39 -> {
                    // Checking and setting the flag under one lock stops a second result from
                    // starting while the first is still being handled.
                    synchronized(BACKGROUND_LOCK) {
                        if (backgroundChoosing) {
                            LogHelper.debug(logTag, "handleDefaultBackgroundResultFromGallery", "background choosing already running")
                            return@handleResult
                        }
                        backgroundChoosing = true
                    }
                    // The picked content is turned into paths and sent as a file transfer with
                    // ChatBackgroundTransferListener; the flag stays set until
                    // handleChatBackground clears it.
                    val paths = FileHelper.toPaths(CollectionUtils.asList(data!!.data))

                    // send files for transfer
                    val listener =
                        ChatBackgroundTransferListener(this)
                    val files: MutableList<File?> = ArrayList<File?>()
                    val fileTransferList = FileTransferListener.createTransfers(paths)
                    val request =
                        FileTransferRequest(1, "", "")
                    request.files = fileTransferList
                    request.compressMode = 2
                    (FileTransferManager.getInstance() as FSender).send(request, listener)
                }
                // taken with the camera
                38 -> {
                    synchronized(BACKGROUND_LOCK) {
                        if (backgroundChoosing) {
                            LogHelper.debug(logTag, "handleDefaultBackgroundResult", "background choosing already running")
                            return@handleResult
                        }
                        backgroundChoosing = true
                    }
                    var path: String? = null
                    // If there is no extra, or it has no path, handleChatBackground is not called,
                    // and backgroundChoosing is cleared here instead.
                    val uri: Uri? = data?.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")
                    if (uri != null) {
                        path = uri.path
                    }
                    if (path != null) {
                        handleChatBackground(path)
                    } else {
                        synchronized(BACKGROUND_LOCK) { backgroundChoosing = false }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Mirrors onResume in reverse: it stops cache updates, app-bar offsets and peer-settings
     * updates, then lets each row's behavior pause.
     */
    override fun onPause() {
        ChatInfoCache.unsubscribe(conversationId, this)
        appBarLayout!!.removeOnOffsetChangedListener(offsetChangedListener)
        val instance = SettingsManager.getInstance() as DefaultSettingsManager
        LogHelper.debug("SettingsManager", "unsubscribePeerSettingsUpdated", "listener=$this")
        instance.peerSettingsListeners.remove(this)
        for (item in settingsAdapter!!.items) {
            item.getBehavior().onPause()
        }
        super.onPause()
    }

    /**
     * Attaches the listeners after super, then reads chatInfo from the cache, because updates sent
     * while paused were not received.
     */
    override fun onResume() {
        super.onResume()
        appBarLayout!!.addOnOffsetChangedListener(offsetChangedListener)
        ChatInfoCache.subscribe(conversationId, this)
        chatInfo = ChatInfoCache.getChatInfo(conversationId)
        val instance = SettingsManager.getInstance() as DefaultSettingsManager
        LogHelper.debug("SettingsManager", "subscribePeerSettingsUpdated", "listener=$this")
        instance.peerSettingsListeners.add(this)
        PermissionUtils.registerCallback(this)
    }

    /**
     * An empty map is ignored; otherwise PermissionUtils handles the peer settings with this
     * fragment.
     */
    final override fun applyPeerSettings(data: HashMap<String, Any?>) {
        if (data.isEmpty()) {
            return
        }
        PermissionUtils.handlePeerSettings(data, this)
    }

    @WorkerThread
    final override fun refreshData() {
        // Called off the UI thread, so the refresh is posted through runOnUi.
        runOnUi(RefreshRunnable(this, 1))
    }

    @WorkerThread
    final override fun onPeersUpdated(uris: Set<URI>, changed: Boolean) {
        // Ignored unless something changed and the set contains this chat's URI.
        if (!changed) {
            return
        }
        if (uris.contains(uri)) {
            runOnUi(PeersUpdatedRunnable(this, 3))
        }
    }

    /**
     * Only stores the new value, on a worker thread. Overrides must call super and post any UI
     * work themselves.
     */
    @CallSuper
    @WorkerThread
    override fun onChatInfoChanged(chatInfo: ChatInfo) {
        this.chatInfo = chatInfo
    }

    fun configureAvatarBuilder(builder: AvatarRequest.Builder) {
        // Requests a square avatar matching the toolbar logo size, with AvatarListener receiving
        // the result.
        builder.size = ImageSize(toolbar!!.logoSize, toolbar!!.logoSize)
        builder.listener = AvatarListener(this)
        ImageHelperX.load(builder)
    }

    fun finishWithBackground(path: String?) {
        // Does nothing once the fragment is no longer alive, so late background results do not
        // touch a finished activity.
        if (!ActivityStateChecker.isAlive(this)) return
        val resultIntent: Intent = createResultIntent()
        if (path != null) {
            resultIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKGROUND_FILE_PATH", path)
        }
        activity!!.setResult(Activity.RESULT_OK, resultIntent)
        activity!!.finish()
    }

    fun handleChatBackground(path: String?) {
        LogFormatter.debug("file path: ", path, logTag, "handleChatBackground")
        // The flag is cleared first, even for an empty path, so a failed choice does not block
        // later ones.
        synchronized(BACKGROUND_LOCK) { backgroundChoosing = false }
        if (TextUtils.isEmpty(path)) {
            return
        }
        LogHelper.debug(logTag, "handleChatBackground", "request update chat background")
        val uri: URI? = this.uri
        if (uri == null) {
            LogHelper.warn(logTag, "updateChatBackground", "uri is null")
        } else {
            LogHelper.debug(logTag, "updateChatBackground", "$path | uri: $uri")
            // A non-empty path with a URI ends the screen and hands the path back in the result
            // intent.
            finishWithBackground(path)
        }
    }

    fun startCall(params: CallStartParams) {
        LogHelper.debug(logTag, "startCall", "params=$params")
        // Logs the result of CallStartUiHelper.startCall together with the params.
        ValueLogger.debug(CallStartUiHelper.startCall(this, params), "callStartResult=", logTag, "startCall")
    }

    /**
     * Builds voice-only params for a single peer and throws IllegalArgumentException if the URI
     * yields no peer.
     */
    fun startVoiceCall(uri: URI, subject: String?, markRecent: Boolean) {
        val type: CallDefinitions.CallType? = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        val peers = CollectionUtils.asHashSet(UriFactory.toCallPeer(uri))
        if (CollectionUtils.isNullOrEmpty(peers) || type == null) {
            throw IllegalArgumentException(MessageFormatter.format("invalid params mPeers=", peers, " callType=", type))
        }
        val params = CallStartParams()
        params.peers = peers
        params.mode = 1
        params.callType = type
        params.conferenceId = null
        params.markRecent = markRecent
        params.confirmed = true
        params.entryPoint = "chat-thread"
        params.isEmergency = false
        params.label = ""
        params.subject = subject
        // The recent entry is recorded before the permission check, so it is added even while the
        // call waits on permissions.
        if (markRecent) {
            RecentCalls.add(context, uri)
        }
        // If the check fails, it is given a CallStartRunnable with the same params and the call is
        // not started here.
        if (!CallPermissionChecker.check(this, CallStartRunnable(0, this as CallStartHost, params))) {
            return
        }
        startCall(params)
    }

    /**
     * Peer loading and peer list changes need no work on this screen.
     */
    final override fun onPeersLoaded() {
    }

    @WorkerThread
    final override fun onPeersChanged(peers: List<URI>) {
    }

    companion object {
        /**
         * One lock object, shared by every instance, guards the per-instance backgroundChoosing
         * flag.
         */
        @JvmField
        val BACKGROUND_LOCK: Any = Any()

        /**
         * Drops rows whose behavior is disabled, then collapses runs of headers down to the first
         * one. Example: [H1, X(disabled), H2, Y] becomes [H1, H2, Y] after the first pass and [H1,
         * Y] after the second; a trailing header is kept.
         */
        @JvmStatic
        fun filterItems(items: ArrayList<BaseSetting>) {
            // Remove items whose behavior is not enabled
            val it = items.iterator()
            while (it.hasNext()) {
                if (!it.next().getBehavior().isEnabled()) {
                    it.remove()
                }
            }

            // Keep only the first of consecutive headers
            val it2 = items.iterator()
            // Becomes true after a header and false after any other row, so only a header directly
            // following another header is removed.
            var headerFound = false
            while (it2.hasNext()) {
                val item: BaseSetting = it2.next()
                if (DialSettingType.HEADER === item.type) {
                    if (!headerFound) {
                        headerFound = true
                    } else {
                        it2.remove()
                    }
                } else {
                    headerFound = false
                }
            }
        }
    }
}
