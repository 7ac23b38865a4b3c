package com.ixvano.android.msg

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.ixvano.android.msg.calls.ui.CallsItem
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.chatbots.ChatbotItem
import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment
import com.ixvano.android.msg.components.NavItem
import com.ixvano.android.msg.components.fab.CustomFabContainer
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.settings.ui.SettingsItem
import com.ixvano.android.msg.store.ui.stickersstore.StoreTabNavFragment
import com.ixvano.android.msg.utils.ConfigUtils
import unnamed.CallStartParams
import unnamed.CallStartUiHelper
import unnamed.IntentCreator
import unnamed.AppLog
import unnamed.MenuActionListener
import unnamed.PermissionHelper
import unnamed.SettingsListFragment

/**
 * The main screen: a bar of tabs ("Chat", the chat list; "Calls", the call log; "Store", the
 * sticker store; "Settings"; "Chatbots", whose tap opens the chatbot store) over the selected
 * tab's fragment; the calls, chatbots and settings tabs show their items' badges. The chat and
 * calls tabs share the screen's toolbar; the chat tab is handed it and the FAB container when it
 * is shown, and so are its pages once they are made. A screen opened from a tab (a conversation, a contact's
 * profile) is the tab's content fragment: it is shown over the tab on phones and beside it on
 * tablets, and removed again with [removeTabFragment]. A bottom and a draggable area can hold
 * further fragments over the tab bar.
 *
 * The intents built for it ([IntentCreator]) say by their action what to open: the chat actions
 * (start or open a chat, a group, a broadcast, a chatbot, share a file or a location) go to the
 * chat tab, whose list takes them at once or, while not created yet, from [pendingAction] and
 * [pendingArguments]; the home and recent actions select the chat tab; the call log actions open
 * the calls tab, starting the call they carry once the permissions are granted.
 */
class TabNavActivity : BaseActivity() {

    /** Keeps the tab selection and whether the user has touched the screen since it opened. */
    class TabController {
        /** The name of the selected tab. */
        var selectedTab: String = TAB_CHAT
            internal set

        /** The user has touched the screen since it opened. */
        var userInteracted: Boolean = false
            private set

        fun setUserInteracted(interacted: Boolean) {
            userInteracted = interacted
        }
    }

    @JvmField
    val tabController = TabController()

    /** The chat action not yet taken by the chat list, and its extras. */
    @JvmField
    var pendingAction: String? = null

    @JvmField
    var pendingArguments: Bundle? = null

    /** The call to start once the call permissions are granted. */
    private var pendingCallParams: CallStartParams? = null

    /** The tag of the content fragment shown in each tab, by tab name. */
    private val contentTags = HashMap<String, String>()

    private var tabLayout: TabLayout? = null

    /** Shows an item's badge on its tab (the tab named as the item's category). */
    private val badgeListener = object : NavItem.TabItemListener {
        override fun onBadgeChanged(item: NavItem, badge: String?) {
            runOnUiThread { showBadge(item.getCategory(), badge) }
        }

        override fun onItemChanged(item: NavItem) {}
    }

    /** The settings tab: its badge shows while the settings have something new (see [SettingsItem]). */
    private val settingsItem = SettingsItem(R.id.tab_nav_tabs, badgeListener)

    /** The calls tab: its badge counts the calls not yet seen (see [CallsItem]). */
    private val callsItem = CallsItem(R.id.tab_nav_tabs, badgeListener)

    /** The chatbots tab: its badge shows while there are new chatbots (see [ChatbotItem]). */
    private val chatbotItem = ChatbotItem(R.id.tab_nav_tabs, badgeListener)

    /** The tab that was last handed the toolbar. */
    private var visibleTab: MenuActionListener? = null

    /** Hands the toolbar and FAB over again when a page of the selected tab comes to the front. */
    private val pageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            val tab = f.parentFragment
            if (tab is ChatListTabNavFragment && tab === getTabFragment(tabController.selectedTab)) {
                handOver(tab)
            }
        }
    }

    init {
        logTag = "TabNavActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tab_nav_activity)
        supportFragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, true)
        if (savedInstanceState != null) {
            tabController.selectedTab = savedInstanceState.getString(STATE_SELECTED_TAB, TAB_CHAT)
            savedInstanceState.getBundle(STATE_CONTENT_TAGS)?.let { tags ->
                for (key in tags.keySet()) {
                    tags.getString(key)?.let { contentTags[key] = it }
                }
            }
        }
        setUpTabs()
        settingsItem.register()
        callsItem.register()
        chatbotItem.subscribe()
        for (item in listOf(settingsItem, callsItem, chatbotItem)) showBadge(item.getCategory(), item.getBadgeText())
        showTab(tabController.selectedTab)
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        settingsItem.unregister()
        callsItem.unregister()
        chatbotItem.unsubscribe()
        super.onDestroy()
    }

    /** Shows the badge [badge] on [tab] (a number, or a blank one without text), or none when it is null. */
    private fun showBadge(tab: String, badge: String?) {
        val tabs = tabLayout ?: return
        for (i in 0 until tabs.tabCount) {
            val item = tabs.getTabAt(i) ?: continue
            if (item.tag != tab) continue
            if (badge == null) item.removeBadge() else item.orCreateBadge.isVisible = true
            badge?.toIntOrNull()?.let { item.orCreateBadge.number = it }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SELECTED_TAB, tabController.selectedTab)
        val tags = Bundle()
        for ((tab, tag) in contentTags) {
            tags.putString(tab, tag)
        }
        outState.putBundle(STATE_CONTENT_TAGS, tags)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        tabController.setUserInteracted(true)
    }

    override fun onBackPressed() {
        // Back first closes the content opened in the selected tab, then leaves the app.
        val tag = contentTags[tabController.selectedTab]
        if (tag != null) {
            removeTabFragment(tag, tabController.selectedTab)
            return
        }
        super.onBackPressed()
    }

    /** Whether [tab] is the selected tab. */
    fun isTabSelected(tab: String): Boolean = tabController.selectedTab == tab

    /** The root fragment of [tab], once it was shown. */
    fun getTabFragment(tab: String): Fragment? = supportFragmentManager.findFragmentByTag(rootTag(tab))

    /** The content fragment of the selected tab, if one is open. */
    fun getContentFragment(): Fragment? {
        val tag = contentTags[tabController.selectedTab] ?: return null
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * Opens [fragment] as the content of [tab] under [tag], in place of the content open there,
     * and selects the tab.
     */
    fun setContentFragment(fragment: Fragment, tag: String, tab: String) {
        if (isFinishing || supportFragmentManager.isStateSaved) {
            AppLog.warn(logTag, "setContentFragment", "Cannot change fragments now. tag=$tag, tab=$tab")
            return
        }
        if (!isTabSelected(tab)) {
            selectTab(tab)
        }
        val transaction = supportFragmentManager.beginTransaction()
        contentTags[tab]?.let { old -> supportFragmentManager.findFragmentByTag(old)?.let { transaction.remove(it) } }
        val tablet = ConfigUtils.isTablet()
        if (!tablet) {
            getTabFragment(tab)?.let { transaction.hide(it) }
        }
        transaction.add(if (tablet) R.id.tab_nav_detail_container else R.id.tab_nav_container, fragment, tag)
        transaction.commitNow()
        contentTags[tab] = tag
        updateDetailVisibility()
    }

    /** Closes the content fragment [tag] of [tab], showing the tab itself again. */
    fun removeTabFragment(tag: String, tab: String) {
        if (supportFragmentManager.isStateSaved) {
            AppLog.warn(logTag, "removeTabFragment", "Cannot change fragments now. tag=$tag, tab=$tab")
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
        if (contentTags[tab] == tag) {
            contentTags.remove(tab)
        }
        if (isTabSelected(tab)) {
            getTabFragment(tab)?.let { transaction.show(it) }
        }
        transaction.commitNow()
        updateDetailVisibility()
    }

    /** Closes the content open in the selected tab, leaving its detail area empty. */
    fun showEmptyDetail() {
        val tag = contentTags[tabController.selectedTab]
        if (tag != null) {
            removeTabFragment(tag, tabController.selectedTab)
        } else {
            updateDetailVisibility()
        }
    }

    /** Removes the fragment shown in the bottom area over the tab bar. */
    fun removeBottomContent() = removeFragmentIn(R.id.tab_nav_bottom_container)

    /** Removes the fragment shown in the draggable area. */
    fun removeDraggableContent() = removeFragmentIn(R.id.tab_nav_draggable_container)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CALL_PERMISSIONS) {
            return
        }
        val params = pendingCallParams ?: return
        pendingCallParams = null
        if (PermissionHelper.hasPermissions(*CALL_PERMISSIONS)) {
            CallStartUiHelper.startCall(this, params)
        } else {
            AppLog.warn(logTag, "onRequestPermissionsResult", "Call permissions denied. The call is not started.")
        }
    }

    private fun removeFragmentIn(containerId: Int) {
        val fragment = supportFragmentManager.findFragmentById(containerId) ?: return
        if (supportFragmentManager.isStateSaved) {
            return
        }
        supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    private fun setUpTabs() {
        val tabs = findViewById<TabLayout>(R.id.tab_nav_tabs)
        tabLayout = tabs
        for ((name, title) in TABS) {
            tabs.addTab(tabs.newTab().setText(title).setTag(name), false)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val name = tab.tag as String
                if (name == TAB_CHATBOTS) {
                    // The chatbots tab opens the chatbot store; the tab shown before stays selected.
                    chatbotItem.openChatbotsTab(this@TabNavActivity)
                    selectTab(tabController.selectedTab)
                } else if (name != tabController.selectedTab) {
                    showTab(name)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** Selects [tab] in the tab bar, which shows it. */
    private fun selectTab(tab: String) {
        val tabs = tabLayout
        if (tabs == null) {
            showTab(tab)
            return
        }
        for (i in 0 until tabs.tabCount) {
            val item = tabs.getTabAt(i)
            if (item?.tag == tab) {
                if (item.isSelected) showTab(tab) else item.select()
                return
            }
        }
        showTab(tab)
    }

    /** Shows [tab]: its content fragment when one is open (on phones), else its root fragment. */
    private fun showTab(tab: String) {
        tabController.selectedTab = tab
        tabLayout?.let { tabs ->
            for (i in 0 until tabs.tabCount) {
                val item = tabs.getTabAt(i)
                if (item?.tag == tab && !item.isSelected) item.select()
            }
        }
        if (supportFragmentManager.isStateSaved) {
            return
        }
        val tablet = ConfigUtils.isTablet()
        val transaction = supportFragmentManager.beginTransaction()
        for ((name, _) in TABS) {
            val root = supportFragmentManager.findFragmentByTag(rootTag(name))
            val content = contentTags[name]?.let { supportFragmentManager.findFragmentByTag(it) }
            if (name == tab) {
                if (root == null) {
                    transaction.add(R.id.tab_nav_container, createTabFragment(name), rootTag(name))
                }
                if (content != null) {
                    transaction.show(content)
                    if (root != null) {
                        if (tablet) transaction.show(root) else transaction.hide(root)
                    }
                } else if (root != null) {
                    transaction.show(root)
                }
            } else {
                root?.let { transaction.hide(it) }
                content?.let { transaction.hide(it) }
            }
        }
        transaction.commitNow()
        updateDetailVisibility()
        val shown = getTabFragment(tab)
        findViewById<View>(R.id.toolbar).visibility = if (tab == TAB_CHAT || tab == TAB_CALLS) View.VISIBLE else View.GONE
        findViewById<View>(R.id.fab_container).visibility = if (shown is ChatListTabNavFragment) View.VISIBLE else View.GONE
        visibleTab?.takeIf { it !== shown }?.onTabHidden()
        visibleTab = null
        if (shown is ChatListTabNavFragment && shown.view != null) {
            handOver(shown)
        }
    }

    /** Gives [tab] the screen's toolbar and FAB container and tells it that it is shown. */
    private fun handOver(tab: MenuActionListener) {
        tab.setToolbar(findViewById<CustomToolbar>(R.id.toolbar))
        tab.setFabContainer(findViewById<CustomFabContainer>(R.id.fab_container))
        tab.onTabVisible()
        visibleTab = tab
    }

    private fun createTabFragment(tab: String): Fragment = when (tab) {
        TAB_CALLS -> CallsLogFragment()
        TAB_STORE -> StoreTabNavFragment()
        TAB_SETTINGS -> SettingsListFragment()
        else -> ChatListTabNavFragment()
    }

    /** On tablets the detail area shows while the selected tab has content open. */
    private fun updateDetailVisibility() {
        val detail = findViewById<View>(R.id.tab_nav_detail_container) ?: return
        val show = ConfigUtils.isTablet() && contentTags.containsKey(tabController.selectedTab)
        detail.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun handleIntent(intent: Intent?) {
        val action = intent?.action ?: return
        val extras = intent.extras ?: Bundle()
        AppLog.debug(logTag, "handleIntent", "action=$action")
        when (action) {
            ACTION_GO_APP_HOME, ACTION_GO_RECENT_TAB -> selectTab(TAB_CHAT)
            ACTION_OPEN_CALL_LOG -> selectTab(TAB_CALLS)
            ACTION_GO_CALLS_TAB_AND_CALL -> {
                selectTab(TAB_CALLS)
                val params = callParamsOf(extras)
                if (params == null) {
                    AppLog.warn(logTag, "handleIntent", "No call parameters. action=$action")
                } else if (PermissionHelper.hasPermissions(*CALL_PERMISSIONS)) {
                    CallStartUiHelper.startCall(this, params)
                } else {
                    pendingCallParams = params
                    ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, REQUEST_CALL_PERMISSIONS)
                }
            }
            else -> if (action in CHAT_ACTIONS) {
                selectTab(TAB_CHAT)
                val chatTab = getTabFragment(TAB_CHAT) as? ChatListTabNavFragment
                if (chatTab != null && chatTab.getChatListFragment() != null) {
                    pendingAction = null
                    pendingArguments = null
                    chatTab.onExtrasAction(extras, action)
                } else {
                    // The chat list takes the action from here when it is created.
                    pendingAction = action
                    pendingArguments = extras
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun callParamsOf(extras: Bundle): CallStartParams? {
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable(EXTRA_START_CALL_PARAMS, CallStartParams::class.java)
        } else {
            extras.getParcelable<CallStartParams>(EXTRA_START_CALL_PARAMS)
        }
        return value
    }

    companion object {
        const val TAB_CHAT = "Chat"
        const val TAB_CALLS = "Calls"
        const val TAB_STORE = "Store"
        const val TAB_SETTINGS = "Settings"
        const val TAB_CHATBOTS = "Chatbots"

        private val TABS = listOf(
            TAB_CHAT to R.string.tab_chats,
            TAB_CALLS to R.string.tab_calls,
            TAB_STORE to R.string.tab_store,
            TAB_SETTINGS to R.string.tab_more,
            TAB_CHATBOTS to R.string.tab_chatbots
        )

        private const val STATE_SELECTED_TAB = "tab_nav_selected_tab"
        private const val STATE_CONTENT_TAGS = "tab_nav_content_tags"
        private const val REQUEST_CALL_PERMISSIONS = 61

        private val CALL_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

        private const val ACTION_GO_APP_HOME = "com.ixvano.android.msg.intent.action.GO_APP_HOME"
        private const val ACTION_GO_RECENT_TAB = "com.ixvano.android.msg.intent.action.ACTION_GO_RECENT_TAB"
        private const val ACTION_OPEN_CALL_LOG = "com.ixvano.android.msg.intent.action.ACTION_OPEN_CALL_LOG"
        private const val ACTION_GO_CALLS_TAB_AND_CALL =
            "com.ixvano.android.msg.intent.action.ACTION_GO_CALLS_TAB_AND_CALL"
        private const val EXTRA_START_CALL_PARAMS = "com.ixvano.android.msgintent.extra.EXTRA_START_CALL_PARAMS"

        /** The actions the chat list carries out. */
        private val CHAT_ACTIONS = setOf(
            "com.ixvano.android.msg.intent.action.START_CHAT",
            "com.ixvano.android.msg.intent.action.ACTION_CHATBOT_START_CHAT",
            "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT",
            "com.ixvano.android.msg.intent.action.OPEN_GROUP_MMS",
            "com.ixvano.android.msg.intent.action.OPEN_BROADCAST",
            "com.ixvano.android.msg.intent.action.START_GROUP_CHAT",
            "com.ixvano.android.msg.intent.action.START_GROUP_MMS",
            "com.ixvano.android.msg.intent.action.START_BROADCAST",
            "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER",
            "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH",
            "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER",
            "com.ixvano.android.msg.intent.action.START_DIRECT_SHARE",
            "com.ixvano.android.msg.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG"
        )

        private fun rootTag(tab: String) = "tab_nav_root_$tab"
    }
}
