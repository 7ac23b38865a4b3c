/*
 * Hosts the chat list as a set of tab pages in a ViewPager, paired with a TabLayout strip whose
 * tabs depend on two feature flags: the unknown-sender filter and junk filtering. setTabs rebuilds
 * the fragments, tags and tab views from those flags, and needsTabRefresh compares the flags
 * cached at the last rebuild with their current values so that resume, visibility, preference and
 * junk-state callbacks rebuild only when something changed. onActivityCreated creates the
 * controllers and looks up the views, and must run before setTabs can do anything. Listeners are
 * added in onResume and onTabVisible and removed in onPause and onTabHidden. Pager and tab strip
 * selection are kept in step by detaching this listener while either side is moved from code.
 */
package com.ixvano.android.msg.chats.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.SyncManager
import com.ixvano.android.msg.components.CustomTabLayout
import com.ixvano.android.msg.components.fab.CustomFabContainer
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import unnamed.ActionRunnable5
import unnamed.ActivityStateChecker
import unnamed.AnnouncementController
import unnamed.AnnouncementEvent
import unnamed.AnnouncementPlugin
import unnamed.BannerListRunnable
import unnamed.WmcBaseFragment
import unnamed.ChatLauncher
import unnamed.ChatListFragment
import unnamed.ChatListPresenter
import unnamed.ChatListTabFragment
import unnamed.ChatListTabRunnable
import unnamed.ChatScreenHost
import unnamed.ChatUtils
import unnamed.ComposerLifecycle
import unnamed.ConfigChangeListener
import unnamed.ContentAdapterHost
import unnamed.DefaultBannerProvider
import unnamed.DeferredAction4
import unnamed.DialogBundle
import unnamed.FallbackBannerProvider
import unnamed.FormatUtils
import unnamed.Item
import unnamed.JunkUtils
import unnamed.KeyboardUtils
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.MenuActionListener
import unnamed.MessageDispatcher
import unnamed.NotificationBannerCallbacks
import unnamed.NotificationBannerHandlerImpl
import unnamed.NotificationBannerItem
import unnamed.NotificationBannerManager
import unnamed.OverlayAware
import unnamed.OverlayParamsListener
import unnamed.PermissionChecker
import unnamed.PermissionHelper
import unnamed.PermissionPlugin
import unnamed.PermissionUtils
import unnamed.ChatTabsRefreshRunnable
import unnamed.PreferenceStore
import unnamed.PreferenceStore.PreferenceChangeListener
import unnamed.RolloutHost
import unnamed.RuntimeAnnotation
import unnamed.StateLogger
import unnamed.SyncEventListener
import unnamed.SyncManagerImpl
import unnamed.TabChatListController
import unnamed.ToolbarIconUtils
import unnamed.UncheckedMessages
import unnamed.ViewCallbacks
import unnamed.WMCMutableFragmentStatePagerAdapter
import unnamed.ChatListAnnouncementHelper.handleAnnouncementClick
import unnamed.ChatListAnnouncementHelper.processAnnouncementsOfChatList
import unnamed.shouldShowCallsPolicyRequirementsAnnouncementBar
import unnamed.ChatListAnnouncementHelper.updateSyncProgressLayout

/**
 * Implements many listener and host interfaces, so it receives sync, preference, junk, overlay,
 * banner and tab callbacks; most of these are registered only between onResume and onPause.
 */
@RuntimeAnnotation
class ChatListTabNavFragment : WmcBaseFragment(), ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
    MenuActionListener, ConfigChangeListener, ViewCallbacks,
    SyncEventListener, OverlayAware, ChatUtils.RegistryListener, PreferenceChangeListener,
    ChatScreenHost<Item>, OverlayParamsListener, NotificationBannerHandler.Listener, NotificationBannerCallbacks.Listener {
    /**
     * Value of JunkUtils.isJunkEnabled() cached by the last setTabs; needsTabRefresh compares it
     * with the live value.
     */
    private var junkEnabled = false

    /**
     * Set by onPageSelected and consumed when scrolling goes idle, so a swiped-to tab is told it
     * is visible only once the pager has settled.
     */
    private var pendingTabRefresh = false

    /**
     * Set by onTabSelected just before it moves the pager, so onPageSelected can tell a tab tap
     * from a swipe and notify the new page at once.
     */
    private var isTabPressed: Boolean = false

    /**
     * Built once in onActivityCreated, and only when a context exists; it is also added to
     * contentController as an extra plugin.
     */
    private var announcementPermissions: PermissionChecker? = null

    /**
     * Created in onActivityCreated unless one already exists, and cleared in onDestroy.
     */
    private var contentController: AnnouncementController? = null

    /**
     * A TabChatListController that receives lifecycle, overlay and saved-state calls forwarded
     * from this fragment.
     */
    private var junkHandler: ChatListPresenter? = null

    /**
     * Rebuilt on every onActivityCreated because it is bound to the current view. It is started
     * from onResume, onTabVisible and refreshBanner, and destroyed in onDestroy.
     */
    var bannerController: ComposerLifecycle? = null


    /**
     * Either a real handler or a Noop, chosen by NotificationBannerManager.enabled when it is
     * first created.
     */
    private var notificationBannerHandler : NotificationBannerHandler? = null


    private var appBarLayout: AppBarLayout? = null

    private var tabLayout: CustomTabLayout? = null

    /**
     * Its adapter owns the tab fragment list that getFragmentAt reads.
     */
    private var tabContentPager: ViewPager? = null

    private var rolloutBar: RolloutHost? = null

    var notificationFrame : ConstraintLayout? = null

    var featuredPager: ViewPager? = null

    /**
     * Chat list's app bar tool bar
     */
    private var toolbar: CustomToolbar? = null

    /**
     * Chat list's fab
     */
    private var fabContainer: CustomFabContainer? = null

    /**
     * Position of the selected page in the adapter's fragment list; setTabs and onPageSelected
     * update it.
     */
    private var currentTabIndex: Int = 0
    /**
     * Tag of the selected tab. It is written to the saved state and lets setTabs keep the same tab
     * selected after a rebuild.
     */
    private var currentItemTag: String? = null
    /**
     * Value of MessageDispatcher.isUnknownSenderFilterEnabled() cached by the last setTabs.
     */
    var contactsEnabled = false

    override fun configureToolbar() {
        ToolbarIconUtils.setToolbarIcon(this.activity, this.toolbar, false)
    }


    override fun getFeatureId(): Int {
        return 31457028
    }

    /**
     * Claims the compose-message app guide overlay, which is the same id as apptentiveId, and
     * leaves every other id to the superclass.
     */
    override fun isOverlayHandled(id: String): Boolean =
        (id == "com.ixvano.android.msg.OVERLAY_ID_APP_GUIDE_CHAT_LIST_COMPOSE_MESSAGE"
                || super.isOverlayHandled(id))

    /**
     * When MessageDispatcher reports it is not available, contentController is asked to remove the
     * entries matching flag value 4.
     */
    override fun onStartChecks() {
        super.onStartChecks()
        val context = this.context ?: return
        if (!MessageDispatcher.isAvailable(context, true)) {
            contentController?.removeByFlags(4)
        }
    }

    /**
     * junkHandler gets the first chance at the action; a null handler or a false result falls
     * through to the superclass.
     */
    override fun handleOverlayAction(id: String, actionId: String, data: DialogBundle): Boolean {
        val handled = this.junkHandler?.handleOverlayAction(id, actionId, data)
        return if (handled == true) {
            true
        } else {
            super.handleOverlayAction(id, actionId, data)
        }
    }

    /**
     * Stores the container as well as forwarding it, so onPageSelected can hand it to whichever
     * tab is selected later.
     */
    override fun setFabContainer(fabContainerParam: CustomFabContainer?) {
        val fragment = getChatListFragment()
        fragment?.setFabContainer(fabContainerParam)
        fabContainer = fabContainerParam
    }

    /**
     * The value is wrapped in DeferredAction4 and passed to runOnUi rather than handled here.
     */
    override fun onProgressUpdate(value: Int) {
        Logger2.log(logTag,"onProgressUpdate","value = $value")
        runOnUi(DeferredAction4(value, 0, this))
    }

    override fun onConfigurationUpdated(config: Configuration, isLocal: Boolean) {
        Logger2.log(logTag, "onConfigurationUpdated", "isLocal=$isLocal")
        runOnUi(ActionRunnable5(this, 3))
    }

    override fun showNotificationBanner(notificationBannerItem: NotificationBannerItem) {
        notificationBannerHandler?.show(notificationBannerItem)
    }

    /**
     * Returns null when there is no adapter, the index is out of range, or the current page is not
     * a ChatListFragment.
     */
    fun getChatListFragment(): ChatListFragment? {
        val fragment = getFragmentAt(currentTabIndex)
        return fragment as? ChatListFragment
    }

    override fun onTabRefreshRequested() {
        //no-op
    }

    /**
     * Registers the listeners that onTabHidden removes. Tabs are rebuilt only if the fragment is
     * resumed and a flag changed. After that the current page is notified, the banner and
     * providers restart, and the featured pager is redrawn.
     */
    override fun onTabVisible() {
        Logger2.log(logTag, "onTabVisible","hasFiltersAvailabilityChanged:${needsTabRefresh()}")

        if (PermissionHelper.isEventListenerEnabled()) {
            ChatUtils.instance.addListener(this)
        }
        UncheckedMessages.setCallback(this)
        val filtersAvailabilityChanged = this.isResumed && needsTabRefresh()

        if (filtersAvailabilityChanged) {
            setTabs()
        }
        notifyFragmentVisible(currentTabIndex)
        bannerController?.start()

        contentController?.startProviders()

        val pager = featuredPager
        if (pager != null) {
            val adapter: PagerAdapter? = pager.adapter
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns null when the pager has no WMCMutableFragmentStatePagerAdapter, the index is past
     * the list, or the entry is not a WmcBaseFragment. For example, with two tabs, index 2 gives
     * null.
     */
    fun getFragmentAt(index: Int): WmcBaseFragment? {
        val adapter = tabContentPager?.adapter as? WMCMutableFragmentStatePagerAdapter
        if (adapter == null) {
            return null
        }
        if (index >= adapter.fragmentList.size) {
            return null
        }

        val fragment = adapter.fragmentList[index]
        return if (fragment is WmcBaseFragment) {
            fragment
        } else {
            null
        }
    }

    /**
     * Rebuilds tabs first if the flags changed. It then reports to junkHandler, either that no
     * valid activity exists (and logs the state) or the new state together with the activity.
     */
    @UiThread
    fun handleJunkContentProviderStateChanged(state: Int) {
        if (this.isResumed && needsTabRefresh()) {
            setTabs()
        }

        val activity = this.activity
        if (!ActivityStateChecker.isActivityValid(activity)) {
            StateLogger.logState(
                state, "No activity available! State=",
                logTag, "handleJunkContentProviderStateChanged"
            )
            this.junkHandler?.onNoActivity()
        } else if (activity != null) {
            this.junkHandler?.onJunkContentState(state, activity)
        }
    }

    /**
     * True when either cached flag differs from its live value. For example, junk cached as false
     * while JunkUtils now returns true gives true, even if the contacts flag is unchanged.
     */
    fun needsTabRefresh(): Boolean {
        val junkFeatureEnabled = JunkUtils.isJunkEnabled()

        return junkEnabled != junkFeatureEnabled ||
                this.contactsEnabled != MessageDispatcher.isUnknownSenderFilterEnabled()
    }

    /**
     * Only a page that is added and is a ChatListTabFragment receives onTabVisible; anything else
     * is ignored.
     */
    fun notifyFragmentVisible(index: Int) {
        val fragment = getFragmentAt(index)
        if (fragment != null && fragment.isAdded && fragment is ChatListTabFragment) {
            fragment.onTabVisible()
        }
    }


    /**
     * Reloads the current chat list with false as the argument; nothing happens when the current
     * page is not a chat list.
     */
    override fun onUnreadReset() {
        val chatFragment = getChatListFragment()
        chatFragment?.loadChats(false)
    }

    /**
     * Rebuilds every tab from the current flags. It returns without effect if the tab layout, app
     * bar or pager has not yet been found, so it is only useful after onActivityCreated.
     */
    fun setTabs() {
        val tabLayout = this.tabLayout
        if (tabLayout == null) {
           return
        }
        val appBarLayout = this.appBarLayout
        if (appBarLayout == null) {
            return
        }
        val tabPager = this.tabContentPager
        if (tabPager == null) {
            return
        }
        // fragments and tags always grow together, one entry per page. tabLayoutIds is filled only
        // when tabs are shown, in the same order.
        val fragments = ArrayList<Fragment>()
        val tags = ArrayList<String>()
        val tabLayoutIds = ArrayList<Int>()
        this.contactsEnabled = MessageDispatcher.isUnknownSenderFilterEnabled()
        this.junkEnabled = JunkUtils.isJunkEnabled()

        // Worked cases: neither flag gives tags ["0"] and no tab views. Contacts only gives
        // ["0","1"] with the contacts and unknown-sender layouts. Junk only gives ["0","2"] with
        // the all and junk layouts. Both flags give ["0","1","2"] with the contacts,
        // unknown-sender and junk layouts.
        val shouldEnableTabs = this.contactsEnabled || this.junkEnabled
        if (!shouldEnableTabs) {
            addTabFragment(this, fragments, tags, 0)
        } else {
            if (this.contactsEnabled) {
                tabLayoutIds.add(R.layout.tab_chat_list_contacts)
                addTabFragment(this, fragments, tags, 0)

                tabLayoutIds.add(R.layout.tab_chat_list_unknown_senders)
                addTabFragment(this, fragments, tags, 1)
            }

            if (junkEnabled) {
                if (!this.contactsEnabled) {
                    tabLayoutIds.add(R.layout.tab_chat_list_all)
                    addTabFragment(this, fragments, tags, 0)
                }

                tabLayoutIds.add(R.layout.tab_chat_list_junk)
                addTabFragment(this, fragments, tags, 2)
            }
        }

        // Keeps the previous tab if its tag survived the rebuild. Otherwise the first tag is
        // chosen; tags is never empty because every branch adds mode 0. For example, "2" selected
        // and junk then disabled falls back to "0" at index 0.
        val currentItemTag = this.currentItemTag
        if (currentItemTag != null && tags.contains(currentItemTag)) {
            LogHelper.logValue("currentItemTag is Valid, currentItemTag=", this.currentItemTag, logTag, "setTabs")
            currentTabIndex = tags.indexOf(this.currentItemTag)

        } else {
            LogHelper.logValue("currentItemTag is Invalid, currentItemTag=", this.currentItemTag, logTag, "setTabs")
            this.currentItemTag = tags.get(0)
            currentTabIndex = 0
        }

        // Clears the old tab views before the new set is added below.
        tabLayout.removeAllTabs()

        // A single page shows no tab strip, so the app bar height is set to 0; otherwise it wraps
        // its content.
        val layoutParams = appBarLayout.layoutParams
        layoutParams.height = if ((shouldEnableTabs)) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        appBarLayout.layoutParams = layoutParams

        if (shouldEnableTabs) {
            var index = 0
            // index walks tags in step with tabLayoutIds, pairing each tab view with its page tag.
            for (currentTab in tabLayoutIds) {
                tabLayout.addTabView(currentTab, tags[index++])
            }
            // Detaching this listener while selecting from code stops onTabSelected from setting
            // isTabPressed and moving the pager.
            tabLayout.removeOnTabSelectedListener(this)
            tabLayout.setCurrentTab(this.currentItemTag, true)
            tabLayout.addOnTabSelectedListener(this)
        }

        // An existing adapter gets the new lists and a data-change notice. A new adapter is
        // created only on the first build.
        val tabPagerAdapter = tabPager.adapter
        if (tabPagerAdapter != null) {
            val adapter = tabPagerAdapter as WMCMutableFragmentStatePagerAdapter
            adapter.fragmentList = fragments
            adapter.fragmentTagList = tags
            adapter.notifyDataSetChanged()
        }
        else {
            tabPager.adapter = WMCMutableFragmentStatePagerAdapter(childFragmentManager, fragments, tags)
        }
        // Sets the off-screen limit to the page count so every tab page stays attached; for
        // example, three tabs give a limit of 3.
        tabPager.offscreenPageLimit = tabPager.adapter?.count ?: 0
        tabPager.currentItem = currentTabIndex
    }

    /**
     * The state is wrapped in ChatListTabRunnable and passed to runOnUi.
     */
    override fun onSyncStateChanged(state: Int) {
        runOnUi(ChatListTabRunnable(this,state))
    }

    @UiThread
    override fun handleOverlayParams(params: AnnouncementEvent) {
        handleAnnouncementClick(
            this,
            contentController,
            params
        )
    }

    override fun onHostPause() {
        this.junkHandler?.onHostPause()
    }

    /**
     * Undoes the registrations made in onTabVisible, then clears search, closes menus and pauses
     * the announcement providers.
     */
    override fun onTabHidden() {
        if (PermissionHelper.isEventListenerEnabled()) {
            ChatUtils.instance.removeListener(this)
        }
        UncheckedMessages.resetCallback()
        toolbar?.resetSearch()
        toolbar?.dismissMenus()
        contentController?.pauseProviders()
    }

    override fun onHostResume() {
        this.junkHandler?.onHostResume()
    }

    /**
     * Restarts the banner and re-runs announcement processing with the same arguments that
     * onResume uses.
     */
    override fun refreshBanner() {
        bannerController?.start()
        processAnnouncementsOfChatList(context, contentController,
            announcementPermissions, ::shouldShowCallsPolicyRequirementsAnnouncementBar)
    }

    override fun onOverlayParamsReset(params: AnnouncementEvent) {
        // Empty
    }

    /**
     * The content promotion item is listed only when PermissionHelper enables content promotion.
     */
    override fun getItems(): List<Item> =
        if (PermissionHelper.isContentPromotionEnabled()) listOf(Item.CHAT_LIST_CONTENT_PROMOTION) else emptyList()

    /**
     * Returns the compose-message overlay id held in apptentiveId.
     */
    override fun getConversationId(): String = apptentiveId

    override fun getAdapter(): ContentAdapterHost = this

    /**
     * Stores the toolbar and forwards it to the current chat list, then reapplies the toolbar icon
     * through configureToolbar.
     */
    override fun setToolbar(toolbar: CustomToolbar?) {
        val chatFragment = getChatListFragment()
        chatFragment?.setToolbar(toolbar)
        this.toolbar = toolbar
        configureToolbar()
    }

    override fun getScreenName() = "Chat"

    /**
     * Keeps any controller that already exists, except bannerController, which is rebuilt for the
     * new view. view!! requires onCreateView to have produced a view. currentItemTag is restored
     * before setTabs runs, so the selected tab survives recreation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        announcementPermissions = announcementPermissions
            ?: context?.run {
                PermissionChecker(
                    PermissionUtils.getChatListAnnouncementRecommendedPermissions(
                        this,
                        PermissionUtils.getGroupPermissions("android.permission-group.NOTIFICATIONS")
                    )
                )
            }

        // The plugin array holds PermissionPlugin alone, or PermissionPlugin plus
        // announcementPermissions when that exists.
        contentController = contentController
            ?: AnnouncementController(
                this,
                this,
                (announcementPermissions?.let { perm ->
                    arrayOf<AnnouncementPlugin>(PermissionPlugin(), perm)
                } ?: arrayOf<AnnouncementPlugin>(PermissionPlugin())),
                0)

        junkHandler = junkHandler ?: TabChatListController(this)

        bannerController = ComposerLifecycle(
            this,
            view!!
        )

        // The provider is stored on NotificationBannerManager the first time, so later handler
        // creations reuse the same provider.
        notificationBannerHandler = notificationBannerHandler
            ?: if (NotificationBannerManager.enabled) {
                // Lazily creates the shared banner provider
                var provider = NotificationBannerManager.provider
                if (provider == null) {
                    provider = if (NotificationBannerManager.enabled) {
                        DefaultBannerProvider.instance
                    } else {
                        FallbackBannerProvider()
                    }
                    NotificationBannerManager.provider = provider
                }
                NotificationBannerHandlerImpl(provider)
            } else {
                Noop()
            }

        // Restore the selected tab after re-creation.
        if (savedInstanceState != null) {
            currentItemTag = savedInstanceState.getString("current_item_tag")
            LogHelper.logValue(
                "data read from savedInstanceState. currentItemTag= ", currentItemTag,
                logTag, "onActivityCreated"
            )
            contentController?.restoreState(savedInstanceState)
            this.junkHandler?.restoreState(savedInstanceState)
        }

        // Views are looked up only after the saved state is read, so the setTabs call below sees
        // the restored tag.
        appBarLayout = view?.findViewById(R.id.appbar_layout)
        tabContentPager = view?.findViewById<ViewPager>(R.id.tabcontentchatlist)
        tabLayout = view?.findViewById<CustomTabLayout?>(R.id.tablayout)
        rolloutBar = view?.findViewById<View>(R.id.rolloutbar) as RolloutHost?
        notificationFrame = view?.findViewById(R.id.notification_frame)
        featuredPager = view?.findViewById(R.id.featured_pager)

        setTabs()
        // The tab layout observes this fragment's lifecycle until onDestroy removes it.
        tabLayout?.also {
            this.lifecycle.addObserver(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.chat_list_tab_nav, container, false)

    /**
     * Releases the banner controller and the lifecycle observer, then drops the view and
     * controller references.
     */
    override fun onDestroy() {
        bannerController?.destroy()
        tabLayout?.also {
            this.lifecycle.removeObserver(it)
        }
        contentController = null
        rolloutBar = null
        tabLayout = null
        tabContentPager = null
        super.onDestroy()
    }

    /**
     * Runs the deferred visibility notice from onPageSelected once a swipe comes to rest.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pendingTabRefresh) {
            pendingTabRefresh = false
            notifyFragmentVisible(currentTabIndex)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Order matters here. The previous page is hidden using the old currentTabIndex before that
     * index is updated. A tab tap notifies the new page at once, while a swipe leaves it to
     * onPageScrollStateChanged.
     */
    override fun onPageSelected(position: Int) {
        pendingTabRefresh = true
        val wasTabPressed = isTabPressed
        if (isTabPressed) {
            isTabPressed = false
        }
        Logger2.log(logTag,"onPageSelected",
            FormatUtils.concatFlags("this.isTabPressed=", " isTabPressed=", isTabPressed, wasTabPressed))
        // Moves the tab strip to match the page with this listener detached, so onTabSelected does
        // not run in response.
        if (tabLayout == null || tabLayout!!.getCurrentTabPosition() != position) {
            tabLayout?.removeOnTabSelectedListener(this)
            tabLayout?.setCurrentTab(position)
            tabLayout?.addOnTabSelectedListener(this)
        }
        // The page being left is told it is hidden only when the selection really changed.
        if (currentTabIndex != position) {
            val previousFragment = getFragmentAt(currentTabIndex)
            if (previousFragment != null && previousFragment.isAdded && previousFragment is MenuActionListener) {
                previousFragment.onTabHidden()
            }
        }
        // The newly selected page gets the stored fab container and a banner refresh, and the
        // keyboard is hidden.
        val selectedFragment = getFragmentAt(position)
        if (selectedFragment != null && selectedFragment.isAdded && selectedFragment is MenuActionListener) {
            tabLayout?.also {
                KeyboardUtils.hideKeyboard(it)
            }
            selectedFragment.setFabContainer(fabContainer)
            selectedFragment.refreshBanner()
        }
        currentTabIndex = position
        // Records the selected fragment's tag so setTabs and onSaveInstanceState keep this
        // selection.
        currentItemTag = selectedFragment?.tag
        if (wasTabPressed) {
            notifyFragmentVisible(position)
        }
    }

    /**
     * Reverses the registrations made in onResume. The contains check avoids logging and removing
     * when this fragment is not subscribed.
     */
    override fun onPause() {
        JunkUtils.removeListener(this)
        val mgr = SyncManager.getInstance() as SyncManagerImpl
        if (mgr.listeners.contains(this)) {
            Logger2.log("SyncManagerImpl", "unsubscribeEventSyncMessages", "")
            mgr.listeners.remove(this)
        }

        PreferenceStore.getDefault(false)
            .removePreferenceListener("filter_unknown_sender", this)


        if (PermissionHelper.isEventListenerEnabled()) {
            ChatUtils.instance.removeListener(this)
        }
        UncheckedMessages.resetCallback()
        super.onPause()
        this.tabLayout?.removeOnTabSelectedListener(this)
        this.tabContentPager?.removeOnPageChangeListener(this)
        junkHandler?.onPause()
        this.notificationBannerHandler?.pause()
        this.notificationBannerHandler?.release()
    }

    /**
     * Rebuilds tabs if the flags changed while paused, then registers the sync, junk, preference,
     * tab, page and banner listeners that onPause removes.
     */
    override fun onResume() {
        super.onResume()
        bannerController?.start()
        if (needsTabRefresh()) {
            setTabs()
        }
        val mgr = SyncManager.getInstance() as SyncManagerImpl
        if (!mgr.listeners.contains(this)) {
            Logger2.log("SyncManagerImpl", "subscribeEventSyncMessages", "")
            mgr.listeners.add(this)
        }

        JunkUtils.addListener(this)

        junkHandler?.onResume()

        PreferenceStore.getDefault(false)
            .addPreferenceListener("filter_unknown_sender", this)
        processAnnouncementsOfChatList(context, contentController,
            announcementPermissions, ::shouldShowCallsPolicyRequirementsAnnouncementBar)

        tabLayout?.addOnTabSelectedListener(this)
        tabContentPager?.addOnPageChangeListener(this)

        junkHandler?.onResumeChecks()
        notificationBannerHandler?.addListener(this)
        notificationBannerHandler?.start()
        // Progress is read directly here because onProgressUpdate is not delivered while this
        // fragment is unsubscribed.
        val syncProgress = (SyncManager.getInstance() as SyncManagerImpl).progress
        Logger2.log(logTag, "onResume", "currentProgressSync = $syncProgress")
        updateSyncProgressLayout(syncProgress,view)

    }

    /**
     * Saves under "current_item_tag", the key onActivityCreated reads, along with the controller
     * states.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("current_item_tag", currentItemTag)
        contentController?.saveState(outState)
        junkHandler?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Asks the current page to refresh when its tab is tapped again; onTabRefreshRequested here is
     * a no-op.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        val selectedFragment = getFragmentAt(currentTabIndex)
        if (selectedFragment != null && selectedFragment.isAdded
            && selectedFragment is MenuActionListener) {
            selectedFragment.onTabRefreshRequested()
        }
    }

    /**
     * A tab at position -1 is ignored. isTabPressed is set before the pager moves so
     * onPageSelected sees it. The move is not animated.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.position == -1) {
            return
        }
        isTabPressed = true
        tabContentPager?.setCurrentItem(tab.position, false)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // no-op
    }

    override fun getRecyclerView(): RecyclerView? = null

    override fun getRolloutBar(): RolloutHost? = this.rolloutBar

    /**
     * Returns the whole fragment view for every item type.
     */
    override fun findViewForItem(type: Item): View? = this.view

    override fun onBannerClosed(notificationBannerItem: NotificationBannerItem) {
        notificationBannerHandler?.onBannerClosed(notificationBannerItem)
    }

    /**
     * The handler always learns of the click. The chat opens only when the item has a non-empty
     * conversation URI and an activity is attached.
     */
    override fun onBannerClicked(notificationBannerItem: NotificationBannerItem) {
        notificationBannerHandler?.onBannerClicked(notificationBannerItem)
        val conversationUri = notificationBannerItem.conversationUri
        if (conversationUri.isEmpty()) {
            return
        }
        val activity = this.activity ?: return
        ChatLauncher.launch(activity, conversationUri)
    }

    /**
     * The banner list is wrapped in BannerListRunnable and passed to runOnUi.
     */
    override fun onBannersUpdated(notificationBanners: List<NotificationBannerItem>) {
        runOnUi(BannerListRunnable(this, notificationBanners, 0))
    }

    /**
     * Returns whether a message from [originator] should be marked as unchecked. Delegates to the
     * current chat list fragment, or returns `true` when there is none.
     *
     * @param originator the conversation the message belongs to.
     */
    override fun shouldMarkAsUnchecked(originator: ConversationId): Boolean =
        getChatListFragment()?.let {
            Logger2.log(logTag, "shouldMarkAsUnchecked", "originatorUri=$originator")
            it.shouldMarkAsUnchecked(originator)
        } ?: run {
            Logger2.log(logTag, "shouldMarkAsUnchecked", "Invalid fragment! originator=$originator")
            true
        }

    override fun onExtrasAction(extras: Bundle, action: String) {
        getChatListFragment()?.onExtrasAction(extras, action)
    }

    /**
     * Registered in onResume for "filter_unknown_sender"; any change queues
     * ChatTabsRefreshRunnable, whatever the new value is.
     */
    override fun onPreferenceChanged(value: Any?, preference: String) {
        runOnUi(ChatTabsRefreshRunnable(this,1))
    }

    companion object {

        /**
         * Same string that isOverlayHandled claims; it is also returned as the conversation id.
         */
        private val apptentiveId = "com.ixvano.android.msg.OVERLAY_ID_APP_GUIDE_CHAT_LIST_COMPOSE_MESSAGE"

        /**
         * The page tag is the mode number as a string; for example, tab 2 gives "2". A child
         * fragment already registered under that tag is reused. Otherwise a new
         * ChatListTabFragment is created with CHAT_LIST_MODE set to the mode.
         */
        @JvmStatic
        fun addTabFragment(
            nav: ChatListTabNavFragment,
            fragments: ArrayList<Fragment>, tags: ArrayList<String>, tab: Int)
        {
            val mode = "$tab"
            var fragment = nav.childFragmentManager.findFragmentByTag(mode)
            if (fragment == null) {
                val extras = Bundle()
                extras.putInt("CHAT_LIST_MODE", tab)
                fragment = ChatListTabFragment()
                fragment.setArguments(extras)
            }
            fragments.add(fragment)
            tags.add(mode)
        }
    }
}
