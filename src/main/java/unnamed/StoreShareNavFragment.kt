/*
 * Shows a tabbed pager of the user's shareable sticker packs, lets the user preview and send a
 * sticker, and returns the chosen sticker to either the hosting chat panel or the launching
 * activity. onActivityCreated restores state and creates the StoreController. onResume subscribes
 * to it and rebuilds the tabs. Data-change events arrive on a worker thread and are posted back to
 * refreshTabs on the UI thread. getShareableStoreItems decides which items become tabs, and
 * buildTabs and refreshTabs keep tab i and pager item i in the same order. A send goes through
 * sendSticker, optionally through the camera and onActivityResult, and ends in finishWithResult;
 * the mode for that last step is chosen by isShareFromChat.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.stickers.StickerManager
import com.ixvano.android.msg.store.ui.components.StoreImageView
import com.ixvano.android.msg.store.ui.components.StoreShareTab
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.report.ReportGenericData

class StoreShareNavFragment : BaseStoreFragment(), GalleryEventListener, StickerShareListener,
    ChatThemeListener {
    /**
     * Taken from saved state or resolved from the chat URI argument; updateToolbar and
     * showStickerPreview dereference it with !!, so it must be set before either runs.
     */
    var chatTheme: ChatTheme? = null
    /**
     * Created in onActivityCreated; it is subscribed and attached only between onResume and
     * onPause.
     */
    lateinit var storeItemsRepository: StoreController
    /**
     * Null until buildTabs runs; refreshTabs and applyThemeToTabs assert it non-null, while
     * onChatThemeChanged and onScrollOffset check it first.
     */
    var pagerAdapter: StoreSharePagerAdapter? = null
    lateinit var openStoreTab: View
    lateinit var storeDivider: View
    /**
     * Starts as BubbleSize(0, 0) and is replaced by setSizes; showStickerPreview reads its mode to
     * pick fullscreen and badge.
     */
    lateinit var bubbleSize: BubbleSize
    lateinit var bubbleLayout: BubbleLayout
    /**
     * Set by setToolbarHost and cast to BottomSheetController wherever the toolbar, animator, chat
     * info or dismiss is needed.
     */
    var host: PanelController? = null
    /**
     * Receives the result in chat-share mode; finishWithResult asserts it non-null there, so
     * onBubbleChanged must have supplied it first.
     */
    var callback: BubbleInfo? = null
    /**
     * Survives recreation through the saved state, and is cleared once the preview overlay sends
     * or cancels; setSizes asserts it non-null whenever the preview is showing.
     */
    @JvmField var selectedSticker: Sticker? = null
    /**
     * Selects the result path: callback plus sheet dismissal when true, activity result and finish
     * when false. It also hides this fragment's own toolbar.
     */
    var isShareFromChat: Boolean = false

    /**
     * Saved state takes precedence over arguments. When arguments exist, the chat URI extra is
     * cast with a non-null cast, so those arguments must carry it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Placeholder metrics until the host calls setSizes.
        bubbleSize = BubbleSize(0, 0)
        bubbleLayout = BubbleLayout()

        if (savedInstanceState != null) {
            selectedSticker = savedInstanceState.getParcelable("current_sticker_selected")
            chatTheme = savedInstanceState.getParcelable("current_chat_theme")
            isShareFromChat = savedInstanceState.getBoolean("is_share_from_chat")
        } else {
            if (arguments != null) {
                // A missing key yields false, so only an explicit true turns chat-share mode on.
                isShareFromChat =
                    arguments!!.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_IS_SHARE_FROM_CHAT") && arguments!!.getBoolean(
                        "com.ixvano.android.msg.intent.extra.EXTRA_IS_SHARE_FROM_CHAT"
                    )
                val chatUri = arguments!!.getSerializable("com.ixvano.android.msg.intent.extra.CHAT_URI") as URI
                // The URI is normalized before lookup so the theme is resolved from a canonical
                // chat URI.
                chatTheme = ChatUriResolver.getChatTheme(ChatUriUtils.normalize(chatUri))
            }
        }
        // The repository exists from here on, before onResume subscribes it or any tab building
        // reads own items.
        storeItemsRepository = StoreController()
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Always forces a toolbar update with true, so the host toolbar is themed even when bindViews
     * passed false.
     */
    override fun setToolbarHost(controller: PanelController?) {
        host = controller
        updateToolbar(true)
    }

    override fun setSizes(size: BubbleSize, layout: BubbleLayout) {
        bubbleSize = size
        bubbleLayout = layout
        val isPreviewVisible =
            OverlayHelper.isShowing(this, "com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW")
        //check if we have a preview visible already and, if so, update it with the possibly new layout metrics
        if (isPreviewVisible) {
            // Re-showing rebuilds the preview with the new bubble mode and badge layout.
            showStickerPreview(selectedSticker!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.store_share_tab_nav_fragment, container, false)

    /**
     * Each type 5 item gets a sticker fragment and a tab tagged with its id. Each type 4 item gets
     * a recent fragment and a tab with the fixed recent tag. Items of any other type add neither.
     * Fragments and tabs are appended together, so pager position i and tab position i refer to
     * the same item, which refreshTabs relies on.
     */
    override fun buildTabs() {
        val fragments = mutableListOf<Fragment>()
        val manager = childFragmentManager
        for (item in getShareableStoreItems()) {
            when (item.type) {
                // share item
                5 -> {
                    val info = (item as ShareStoreItem).info
                    val id = info.id
                    val fragment = StoreShareStickerFragment().apply {
                        arguments = Bundle(1).apply {
                            // The item id is the only argument the child fragment receives to know
                            // which pack it shows.
                            putString("com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID", id)
                        }
                    }

                    fragments.add(fragment)
                    tabLayout.addCustomTab(R.layout.tab_store_share_sticker, info.id)
                }

                // recent stickers
                4 -> {
                    fragments.add(StoreShareRecentFragment())
                    tabLayout.addCustomTab(R.layout.tab_store_share_sticker, "com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG")
                }

                else -> {
                }
            }
        }

        // The adapter uses the child fragment manager, so the page fragments are owned by this
        // fragment.
        pagerAdapter = StoreSharePagerAdapter(manager, fragments).apply {
            viewPager.setAdapter(this)
        }
        // When a tab is already selected, the pager jumps to its position so both show the same
        // page.
        if (tabLayout.getCurrentTabTag() != null) {
            viewPager.setCurrentItem(tabLayout.getCurrentTabPosition())
        }
    }

    override fun bindViews() {
        super.bindViews()

        openStoreTab = requireView().findViewById(R.id.tab_open_store)
        storeDivider = requireView().findViewById(R.id.v_open_store_divider)

        // In chat-share mode the host panel's toolbar is used instead, through
        // updateToolbar(true). Otherwise updateToolbar(false) returns immediately.
        if (isShareFromChat) {
            toolbar.setVisibility(View.GONE)
        } else {
            toolbar.setTitle(R.string.store_page_title_stickers)
            toolbar.setNavigationAction(0, ToolbarBackRunnable(this))
        }

        updateToolbar(isShareFromChat)

        openStoreTab.setOnClickListener(OpenStoreClickListener(this))
        // The open-store entry is visible only when the store feature flag is on.
        if (FeatureFlags.isStoreAvailable()) {
            openStoreTab.setVisibility(View.VISIBLE)
        } else {
            openStoreTab.setVisibility(View.GONE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribe and attach happen before refreshTabs, so the tabs are rebuilt from current own
        // items on every resume.
        storeItemsRepository.subscribe(this)
        storeItemsRepository.attach(this)
        refreshTabs()
    }

    override fun onPause() {
        // Released in the reverse order of onResume, before super.onPause.
        storeItemsRepository.unsubscribe()
        storeItemsRepository.detach()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys must match those read in onActivityCreated.
        outState.putParcelable("current_sticker_selected", selectedSticker)
        outState.putParcelable("current_chat_theme", chatTheme)
        outState.putBoolean("is_share_from_chat", isShareFromChat)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 70 is the one used by openCameraOrWarn's startActivityForResult, so only a
        // successful camera result is forwarded as the sticker result.
        if (resultCode == Activity.RESULT_OK && activity != null && requestCode == 70) {
            finishWithResult(StickerUtils.createResultIntent(data))
        }
    }

    @WorkerThread
    override fun onDataChanged(released: Boolean) {
        // Only a released change triggers a refresh. refreshTabs is @UiThread, so the call is
        // posted rather than made on this worker thread.
        if (!released) {
            return
        }

        runOnUi { refreshTabs() }
    }

    /**
     * Builds the tab source list: an EmptyStoreItem at index 0, then own items of type 5 that pass
     * the availability check. Status 4 or above counts as available outright. Below 4, an item is
     * kept if the sticker manager holds a METADATA package for its id, or if availability reports
     * it and the package installState is 4. Example: status 2, no package, availability true.
     * getPackage returns null, installState defaults to 1, 1 is not 4, so the item is dropped. A
     * null own-items list yields just the empty item.
     */
    fun getShareableStoreItems(): ArrayList<StoreItem> {
        val availableItems = storeItemsRepository.getOwnItems(false)
        val shareableItems = ArrayList<StoreItem>()
        shareableItems.add(0, EmptyStoreItem())

        val packages = availableItems

        if (packages != null) {
            AppLog.debug(tag, "getStoreItems", "Parsing own items: " + packages.size)
            for (item in packages) {
                if (item.type != 5) {
                    continue
                }

                var isAvailable = true

                val ownItem = item as ShareStoreItem
                // Status 4 or above skips every package check below.
                if (ownItem.status < 4) {
                    val itemId = ownItem.info.id
                    val pack = (StickerManager.getInstance() as AppStickerManager).packages.getPackage(itemId)

                    // check free download packs which are not available yet
                    if (pack == null || "METADATA" != pack.packageType) { // if it is not a metadata package
                        isAvailable = false
                        if ((StickerManager.getInstance() as AppStickerManager).availability.isAvailable(itemId)) {
                            val innerPack = (StickerManager.getInstance() as AppStickerManager).packages.getPackage(itemId)
                            // A missing package falls back to installState 1, which never equals
                            // 4, so it stays unavailable.
                            if ((innerPack?.installState ?: 1) == 4) {
                                isAvailable = true
                            }
                        }

                        if (!isAvailable) {
                            AppLog.debug(tag, "getStoreItems", "Own package not available on share: " + item.getId())
                        }
                    }
                }

                if (isAvailable) {
                    shareableItems.add(item)
                }
            }
        }

        return shareableItems
    }

    /**
     * Only the sticker preview overlay is handled by this fragment.
     */
    override fun isOverlayHandled(overlayId: String): Boolean =
        "com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW" == overlayId

    override fun onOverlayEvent(item: StoreItem) {
        runOnUi(ArgumentRunnable(this, 2))
    }

    /**
     * A send reads the sticker from the dialog bundle and clears the selection. A cancel only
     * clears it. Anything else, including other overlays, goes to super.
     */
    override fun onOverlayAction(
        overlayId: String,
        action: String,
        data: DialogBundle,
    ): Boolean {
        if (overlayId == "com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW") {
            when (action) {
                "com.ixvano.android.msg.STICKER_PREVIEW_SEND" -> {
                    sendSticker(data.getParcelable("com.ixvano.android.msg.STICKER") as Sticker)
                    selectedSticker = null
                    return true
                }

                "com.ixvano.android.msg.WMCOverlay.CANCEL" -> {
                    selectedSticker = null
                    return true
                }
            }
        }

        return super.onOverlayAction(overlayId, action, data)
    }

    /**
     * Maps each previous tab tag to the pager fragment at the same index. If the new tag list
     * equals the old one, fragments are updated in place with animation and the pager is
     * untouched. Otherwise all tabs are removed and the fragment list is rebuilt, reusing
     * fragments by tag and creating missing ones. The adapter items are swapped and the old
     * selected tag is reselected, falling back to page 0.
     */
    @UiThread
    fun refreshTabs() {
        val storeItems = getShareableStoreItems()
        val previousTabTags = tabLayout.getTabsTags()
        val currentTabTag = tabLayout.getCurrentTabTag()

        val tabTags = arrayListOf<String>()
        for (item in storeItems) {
            tabTags.add(item.id)
        }

        val fragmentMap = ArrayMap<String, Fragment>()
        for (i in previousTabTags.indices) {
            // Correct only while tab order matches adapter order, as buildTabs and the rebuild
            // below keep it.
            fragmentMap[previousTabTags[i]] = pagerAdapter!!.getItem(i)
        }

        // Equal lists mean the same ids in the same order, so every type 5 or 4 item is expected
        // to have a fragment, hence the !! calls.
        if (previousTabTags == tabTags) {
            for (item in storeItems) {
                when (item.type) {
                    5 -> {
                        val ownItem = item as ShareStoreItem
                        val fragment =
                            fragmentMap[ownItem.info.id] as StoreShareStickerFragment?
                        updateTab(fragment!!, ownItem, currentTabTag, true)
                    }

                    4 -> {
                        val recentFragment =
                            fragmentMap["com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG"] as StoreShareRecentFragment?
                        syncRecentTab(recentFragment!!)
                    }

                    else -> {}
                }
            }

            return
        }

        // From here the tab strip is recreated, so reused fragments get non-animated updates.
        tabLayout.removeAllTabs()

        val fragments = arrayListOf<Fragment>()
        for (item in storeItems) {
            when (item.type) {
                5 -> {
                    val ownItem = item as ShareStoreItem
                    val id = ownItem.info.id
                    val fragment: StoreShareStickerFragment
                    if (fragmentMap.containsKey(id)) {
                        fragment =
                            fragmentMap[id] as StoreShareStickerFragment
                        // Passes false because the old tab views are gone and no tab view lookup
                        // is wanted.
                        updateTab(fragment, ownItem, currentTabTag, false)
                        fragments.add(fragment)
                    } else {
                        fragment = StoreShareStickerFragment()
                        fragment.arguments = Bundle(1).apply {
                                putString("com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID", id)
                            }

                        fragments.add(fragment)
                    }

                    tabLayout.addCustomTab(R.layout.tab_store_share_sticker, ownItem.info.id)
                }

                4 -> {
                    if (fragmentMap.containsKey("com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG")) {
                        val fragment =
                            fragmentMap["com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG"] as StoreShareRecentFragment?
                        syncRecentTab(fragment!!)
                        fragments.add(fragment)
                    } else {
                        // A new recent fragment needs no sync; it loads its own data.
                        fragments.add(StoreShareRecentFragment())
                    }

                    tabLayout.addCustomTab(
                        R.layout.tab_store_share_sticker,
                        "com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG"
                    )
                }

                else -> {}
            }
        }

        //swap fragments inside viewPager
        pagerAdapter!!.items = fragments
        pagerAdapter!!.notifyDataSetChanged()

        if (currentTabTag != null) {
            val newPosition = tabLayout.getTabPosition(currentTabTag)
            // The previously selected tab no longer exists (-1), so the pager falls back to the
            // first page.
            if (newPosition == -1) {
                viewPager.setCurrentItem(0)
            } else {
                viewPager.setCurrentItem(newPosition)
            }
        }
    }

    /**
     * Marks updatePosition when the fragment's or tab view's isPaidTab differs from status 4 or
     * above. Contents are refreshed by default, but when the expiry state is unchanged they
     * refresh only if the item differs. That check compares lastKey to the title when lastKey is
     * set, or else a share item rebuilt from the controller. Example: status 5 gives isAvailable
     * true; a fragment with isPaidTab false mismatches, so the tab view is redrawn and the data
     * resubmitted.
     */
    fun updateTab(
        fragment: StoreShareStickerFragment,
        item: ShareStoreItem,
        currentTag: String?,
        animateUpdate: Boolean,
    ) {
        val isAvailable = item.status >= 4
        val info = item.info

        var updatePosition = false
        var updateTabContents = true

        var tabView: View? = null
        // The tab view is looked up only for animated updates; the rebuild path passes false.
        if (animateUpdate) {
            val tabPosition = tabLayout.getTabPosition(info.id)
            tabView = if (tabPosition == -1) null else tabLayout.getTabAt(tabPosition)?.customView
        }

        // Check if current tab status has changed
        if (fragment.isPaidTab != isAvailable || tabView is StoreShareTab && tabView.isPaidTab != isAvailable) {
            updatePosition = true
        }

        val expiredState = fragment.isExpired
        val expires = info.expiresAt
        // Expired at or after the instant. For example, expiresAt of 1000 ms and a current time of
        // 1000 ms counts as expired, and a null expiresAt never expires.
        val isExpiredNow = expires != null && System.currentTimeMillis() >= expires.time

        // If the expired state is unchanged, only update when the item contents have changed
        if (isExpiredNow == expiredState) {
            val lastKey = fragment.lastKey
            val isSame = if (lastKey != null) {
                TextUtils.equals(lastKey, info.title)
            } else {
                StoreItemFilter.isSameItem(
                    StoreItemMapper.toShareItem(
                        StoreController.getItemInfo(
                            info.id, storeItemsRepository.getCurrentKey(info.id)
                        ), storeItemsRepository
                    ), item
                )
            }
            updateTabContents = !isSame
        }

        // Update the tab contents with the new data
        if (updatePosition && animateUpdate) {
            // The position is looked up again so the redraw targets the tab currently holding this
            // id.
            val tabPosition = tabLayout.getTabPosition(info.id)
            tabView = if (tabPosition == -1) null else tabLayout.getTabAt(tabPosition)?.customView

            if (tabView is StoreShareTab) {
                val tab = tabView
                tab.setTabView()
            }
        }

        // The current key is re-read before refetching item info, so lastKey matches the submitted
        // data for the next comparison.
        if (updateTabContents || updatePosition) {
            val adapter = fragment.stickerAdapter
            // Update data
            if (adapter != null) {
                val controller = fragment.storeController as StoreController
                fragment.lastKey = controller.getCurrentKey(fragment.itemId)
                val data = StoreController.getItemInfo(fragment.itemId, fragment.lastKey)
                adapter.submit(fragment.toAdapterItem(data))
                adapter.refresh()
            }

            // Update tab
            fragment.refresh()

            // Select right position
            if (currentTag != null) {
                // Keeps the pager on the selected tag after the refresh, or on page 0 if that tag
                // is gone.
                val newPosition = tabLayout.getTabPosition(currentTag)
                if (newPosition == -1) {
                    viewPager.setCurrentItem(0)
                } else {
                    viewPager.setCurrentItem(newPosition)
                }
            }
        }
    }

    /**
     * Back presses are never consumed here.
     */
    override fun isBackHandled(): Boolean = false

    /**
     * No-op when the flag is false or there is no host. Otherwise it clears the host's toolbar and
     * sets a cancel action, the title and the chat theme. A custom theme is also applied to the
     * tabs without animation, and its primary color to the tab progress indicators. It requires
     * host to be a BottomSheetController and chatTheme to be non-null.
     */
    fun updateToolbar(updateToolbar: Boolean) {
        if (!updateToolbar || host == null) {
            return
        }

        val toolbarHost = (host as BottomSheetController)!!.toolbarHost
        toolbarHost.requireToolbar().clear()

        val tb = (host as BottomSheetController)!!.toolbarHost.requireToolbar()
        tb.setNavigationAction(
            ThemeResolver.getResourceId(R.attr.actionBarCancelIcon),
            NegativeClickListener(this)
        )
        tb.setTitle(R.string.store_page_title_stickers)

        val useLightTheme = ThemeResolver.getBoolean(R.attr.useLightTheme)
        tb.applyChatTheme(chatTheme, useLightTheme)
        if (chatTheme!!.isCustomTheme) {
            applyThemeToTabs(chatTheme!!, false)
            updateTabProgressColor(chatTheme!!.primaryColor)
        }
    }

    /**
     * Bubble mode 2 makes the preview fullscreen, and a non-zero badge layout from resolveBadge
     * turns the badge on.
     */
    fun showStickerPreview(sticker: Sticker) {
        val badgeLayout =
            FileTransferTechSelector.resolveBadge(bubbleSize.mode, bubbleLayout)

        val previewBuilder = StickerPreviewDialogBuilder(sticker).apply {
            isFullscreen = (bubbleSize.mode == 2)
            showBadge = badgeLayout != 0
            sendIcon = ThemeResolver.getResourceId(R.attr.fabSendIcon)
            chatTheme = this@StoreShareNavFragment.chatTheme!!
        }

        previewBuilder.show(this)
    }

    /**
     * Ignored without a host or while the host's animator is running. In chat-share mode it
     * reports analytics, labelled recent when tab position 0 is current and package-list
     * otherwise. It then either routes through the camera or returns the sticker directly in an
     * intent extra.
     */
    fun sendSticker(sticker: Sticker) {
        if (host == null) {
            return
        }

        val bottomSheetController = host as BottomSheetController?
        val animation = bottomSheetController!!.animator
        if (animation != null && animation.isRunning) {
            return
        }

        if (isShareFromChat) {
            val currentIndex = tabLayout.getCurrentTabPosition()
            val report: ReportGenericData? = if (currentIndex == 0) {
                ReportBuilder.buildStickerReport(
                    "chat-thread-share-area-recent",
                    bottomSheetController.chatInfo, sticker
                )
            } else {
                ReportBuilder.buildStickerReport(
                    "chat-thread-share-area-package-list",
                    bottomSheetController.chatInfo, sticker
                )
            }
            AnalyticsManager.getInstance().sendReport(report)
        }

        // selfie stickers without their images go through the camera first
        if (sticker.kind == 2 && !StickerUtils.isSelfieSticker(sticker)) {
            openCameraOrWarn(sticker)
        } else {
            val intent = Intent()
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BASE_STICKER", sticker)
            finishWithResult(intent)
        }
    }

    /**
     * The guards run in order: camera permission, then active call, then selfie validity. A
     * missing permission triggers a request with code 58, passing an ActionRunnable8 built from
     * this sticker. An active call or an invalid selfie shows a dialog and stops. Only when all
     * three pass is the camera launched with code 70, whose result comes back through
     * onActivityResult.
     */
    fun openCameraOrWarn(sticker: Sticker) {
        if (!PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermission(
                58,
                activity,
                ActionRunnable8(3, this, sticker),
                Manifest.permission.CAMERA
            )

            return
        }

        val controller = BlockingPolicy.getCurrentCall()
        if (controller != null && controller.isActive()) {
            WmcDialogHelper.show(
                this, DialogConfigBuilder(
                    "com.ixvano.android.msg.STORE_NOT_POSSIBLE_TO_OPEN_CAMERA",
                    true
                )
                    .setTitle(R.string.dialog_info)
                    .setMessage(R.string.camera_not_available_while_in_videocall_warning)
                    .setDefaultResponse("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    .cancellable(true)
                    .addPositiveButton {
                        text = R.string.dialog_dismiss
                    }
                    .build()
            )
            return
        }

        val selfieCheck = SelfieStickerCheck(sticker)
        if (!StickerUtils.isValidSelfie(selfieCheck)) {
            WmcDialogHelper.show(
                this, DialogConfigBuilder(
                    "com.ixvano.android.msg.STORE_INVALID_SELFIE_STICKER",
                    true
                )
                    .setTitle(R.string.selfie_sticker_error_missing_images_title)
                    .setMessage(R.string.selfie_sticker_error_missing_images_message)
                    .setDefaultResponse("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    .cancellable(true)
                    .addPositiveButton {
                        text = R.string.dialog_close
                    }
                    .build()
            )
            return
        }

        val intentCreator = AppBackupProvider.getIntentCreator()
        val appContext = COMLibApp.getContext()
        val cameraIntent = intentCreator.createStickerCameraIntent(appContext, selfieCheck)

        // In chat-share mode the sheet is dismissed right after launch; the camera result is still
        // handled by onActivityResult.
        startActivityForResult(cameraIntent, 70)
        if (isShareFromChat && host != null) {
            (host as BottomSheetController)!!.dismiss(true)
        }
    }

    /**
     * Stored for finishWithResult to deliver chat-share results.
     */
    override fun onBubbleChanged(callback: BubbleInfo?) {
        this.callback = callback
    }

    /**
     * Chat-share mode delivers the intent with code 20 to the callback and dismisses the host
     * sheet. Otherwise the activity gets RESULT_OK with the intent and finishes.
     */
    fun finishWithResult(intent: Intent?) {
        if (isShareFromChat) {
            callback!!.deliverResult(20, intent)
            if (isShareFromChat && host != null) {
                (host as BottomSheetController)!!.dismiss(true)
            }
        } else {
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
        }
    }

    /**
     * Only sticker pack fragments receive the theme; recent fragments are skipped. With animate
     * set, each adapter gets updateRange starting at its sticker count with length 1. For example,
     * 12 stickers gives updateRange(12, 1).
     */
    fun applyThemeToTabs(
        theme: ChatTheme,
        animate: Boolean,
    ) {
        val adapter = pagerAdapter
        val tabCount = adapter!!.items.size

        for (i in 0 until tabCount) {
            val root = adapter.getItem(i)
            if (root is StoreShareStickerFragment) {
                root.chatTheme = theme
                if (animate) {
                    val stickerAdapter = root.stickerAdapter
                    if (stickerAdapter != null) {
                        stickerAdapter.updateRange(stickerAdapter.stickers.size, 1)
                    }
                }
            }
        }
    }

    /**
     * Host pause and resume, and panel resizes, need no handling in this fragment.
     */
    override fun onHostPaused() {
    }

    override fun onHostResumed() {
    }

    override fun onPanelResized(width: Int, height: Int) {
    }

    @UiThread
    override fun onChatThemeChanged(theme: ChatTheme) {
        // An equal theme is dropped, so repeated events do not re-theme the tabs.
        if (theme == chatTheme) {
            AppLog.info(
                tag, "applyChatTheme",
                "Received chat theme equals to internal chatTheme. Discarding event."
            )
            return
        }

        // Stored even when tabs are not built yet, so later toolbar updates use the new theme.
        chatTheme = theme

        // Tabs can only be themed once the pager adapter exists
        if (pagerAdapter == null) {
            return
        }

        applyThemeToTabs(theme, true)
        updateTabProgressColor(chatTheme!!.primaryColor)
    }

    /**
     * The tabs, divider and open-store entry move by the full offset. The recent fragment's empty
     * state moves by half, using integer division that truncates toward zero. Example: an offset
     * of -41 gives -41 and -20. This is done only when pager item 0 is a StoreShareRecentFragment.
     */
    override fun onScrollOffset(offset: Int) {
        val intOffset = offset
        // Move tabs and divider
        tabLayout.setTranslationY(intOffset.toFloat())
        storeDivider.setTranslationY(intOffset.toFloat())
        openStoreTab.setTranslationY(intOffset.toFloat())

        // Fire scroll offset to recent stickers.
        if (pagerAdapter == null || pagerAdapter!!.items.size <= 0) {
            return
        }

        val f = pagerAdapter!!.getItem(0)
        if (f !is StoreShareRecentFragment) {
            return
        }

        val viewOffset = intOffset / 2
        // Move the recent tab empty state
        val box = f.emptyStateWrapper
        if (box != null) {
            box.setTranslationY(viewOffset.toFloat())
            f.updateAnimationSize()
        }
    }

    /**
     * Every StoreShareTab except the one tagged as the recent tab gets the color on its tab_image
     * view.
     */
    fun updateTabProgressColor(@ColorInt background: Int) {
        for (pos in 0 until tabLayout.getTabCount()) {
            val tab = tabLayout.getTabAt(pos)?.customView
            if (tab !is StoreShareTab) {
                continue
            }

            val tag = tab.getTag()
            if (tag is String && "com.ixvano.android.msgSTORE_SHARE_RECENT_TAB_TAG" == tag) {
                continue
            }

            val image =
                tab.findViewById<StoreImageView>(R.id.tab_image)
            image.setProgressColor(background)
        }
    }

    companion object {
        @JvmStatic
        fun syncRecentTab(fragment: StoreShareRecentFragment) {
            val currentStickers =
            (StickerManager.getInstance() as AppStickerManager).stickerRepository.stickerList //fetch our current recent stickers list and compare it against the fragment's data
            val prevStickers =
                if (fragment!!.adapter == null) ArrayList<Sticker>() else fragment.adapter!!.items
            if (prevStickers == currentStickers) {
                return
            }
            if (fragment.adapter != null) {
                val oldTags = fragment.adapter!!.items
                val newTags =
                    (StickerManager.getInstance() as AppStickerManager).stickerRepository.stickerList
                val diffResult = DiffUtil.calculateDiff(StickerDiffCallback(fragment, newTags, oldTags))
                fragment.adapter!!.setItems(newTags, false)
                diffResult.dispatchUpdatesTo(fragment.adapter!!)
                fragment.updateEmptyState()
            }
        }
    }
}
