/*
 * Shows either a web page or a local file inside a WebView, configured entirely from intent extras
 * that onCreate reads. onCreate binds the progress bar, web view and toolbar. It then applies the
 * WebView settings, starts either a scheduled file load or a direct URL load, and sets up the
 * toolbar title, the menu and the back action. Chat theming is applied last. Because the views are
 * lateinit, applyChatTheme and onMenuItemClick depend on onCreate having bound them first.
 */
package com.ixvano.android.msg

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.ixvano.android.msg.components.CustomWebView
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.URI

import java.lang.ref.WeakReference

import unnamed.ActivityConstraints
import unnamed.ActivityStateChecker
import unnamed.ActivityUtils
import unnamed.AttributeResolver
import unnamed.ChatUriResolver
import unnamed.ConversationIds
import unnamed.DeepLinkWebViewClient
import unnamed.DispatchRunnable7
import unnamed.FileLoadRunnable
import unnamed.FileTransferUtils
import unnamed.IntentErrorLogger
import unnamed.Logger2
import unnamed.StrandTask
import unnamed.TaskScheduler
import unnamed.ToolbarBackRunnable
import unnamed.WebChromeClientImpl

open class WebviewActivity : BaseActivity(), Toolbar.OnMenuItemClickListener {
    lateinit var progressBar : ProgressBar
    lateinit var webView : CustomWebView
    lateinit var toolbar : CustomToolbar
    @JvmField
    var pendingUrl : String? = null
    /**
     * Set only in onCreate, and only when neither a title string nor a title resource id was
     * supplied. It stays false in every other case.
     */
    var dynamicTitle = false

    init {
        logTag = "WebviewActivity"
    }

    /**
     * Returns early when the chat-URI extra is absent. Otherwise it resolves the chat, tints the
     * progress bar only for custom themes and hands the chat info to the toolbar. The status bar
     * colour is changed only under a dark theme.
     */
    fun applyChatTheme() {
        // Apply dynamic theming if coming from a chat.
        val fromChatUri = getIntent().getSerializableExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_FROM_URI")
        if (fromChatUri == null) {
            Logger2.debug(logTag, "applyChatTheme", "Not theming activity due to not coming from a chat.")
            return
        }
        // The extra is cast to URI, so an extra of any other serializable type throws
        // ClassCastException here.
        val chatInfo = ChatUriResolver.resolveChatInfo(ConversationIds.fromUri(fromChatUri as URI))
        if (chatInfo.isCustomTheme) {
            progressBar.progressDrawable.setColorFilter(chatInfo.colorFilter)
        }
        val isLightTheme = AttributeResolver.resolveBoolean(R.attr.useLightTheme)
        toolbar.applyChatInfo(chatInfo, isLightTheme)
        if (!isLightTheme) {
            ActivityStateChecker.applyStatusBarColor(this, chatInfo.primaryDarkColor)
        }
    }

    /**
     * Back first walks the WebView history. Only when no earlier page remains does the activity
     * handle back itself.
     */
    final override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_activity)

        val intent = intent
        if (intent == null) {
            throw IllegalArgumentException("Invalid intent")
        }
        progressBar = findViewById(R.id.progressBar)
        webView = findViewById(R.id.webview)
        toolbar = findViewById(R.id.toolbar)
        // True only when the caller asks for blocking and Wi-Fi is not connected. For example,
        // with the extra set to true while on mobile data, network loads are blocked and the
        // download menu item is shown.
        val downloadMedia = if (intent.getBooleanExtra("com.ixvano.android.msg.intent.extra.ENABLE_BLOCK_NETWORK_LOADS", false)) {
            !FileTransferUtils.isWifiConnected()
        } else {
            false
        }
        val br = this.getIntent()
        // JavaScript defaults to enabled when the extra is missing. DOM storage is switched on or
        // off together with it.
        val enableJavascript = br.getBooleanExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_ENABLE_JAVASCRIPT", true)
        val ws = webView.settings
        ws.javaScriptEnabled = enableJavascript
        ws.domStorageEnabled = enableJavascript
        ws.builtInZoomControls = true
        ws.loadWithOverviewMode = true
        ws.useWideViewPort = true
        ws.blockNetworkLoads = downloadMedia
        ws.allowFileAccess = false
        // Tests only whether the extra is present; it does not hold the path. It chooses between
        // file loading and URL loading, and it is also passed to the web view client.
        val filePath = br.hasExtra("com.ixvano.android.msg.intent.extra.FILE_PATH")
        val deepLink = br.getBooleanExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_SUPPORTS_DEEP_LINK", false)
        webView.webViewClient = DeepLinkWebViewClient(this, filePath, deepLink)
        webView.webChromeClient = WebChromeClientImpl(this)
        if (filePath){
            val filepath = br.getStringExtra("com.ixvano.android.msg.intent.extra.FILE_PATH")
            val charSet = br.getStringExtra("com.ixvano.android.msg.intent.extra.FILE_CHARSET")
            val encoding = br.getStringExtra("com.ixvano.android.msg.intent.extra.FILE_ENCODING")
            val taskBuilder = StrandTask.TaskBuilder(this.logTag + ".setWebViewProperties")
            taskBuilder.type = 6
            // The task's constraints hold the activity through a WeakReference, so the scheduled
            // file load does not keep a finished activity reachable.
            taskBuilder.constraints = ActivityConstraints(WeakReference(this))
            taskBuilder.runnable = FileLoadRunnable(this, filepath, charSet, encoding)
            TaskScheduler.schedule(taskBuilder)
        } else {
            webView.loadUrl(br.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_URL"), null)
        }
        val titPac = this.getIntent()
        val title = titPac.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE")
        // Title precedence is an explicit string, then a resource id (0 means none), then the
        // dynamic flag. If none of these applies, an error is reported but the screen still opens
        // with no title.
        if (title != null) {
            toolbar.setTitle(title)
        } else {
            val titleResId = titPac.getIntExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE", 0)
            if (titleResId != 0) {
                toolbar.setTitle(getString(titleResId))
            } else {
                dynamicTitle = titPac.getBooleanExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_DYNAMIC", false)
                if (!dynamicTitle){
                    Logger2.report(IllegalArgumentException("setupToolbarTitle. No title was provided to $logTag"))
                }
            }
        }
        toolbar.inflateMenu(R.menu.web_view_menu)
        toolbar.setOnMenuItemClickListener(this)
        // The download item is visible exactly when network loads were blocked at creation.
        if (downloadMedia) {
            toolbar.setMenuItemVisibility(R.id.downloadMedia, true)
        } else {
            toolbar.setMenuItemVisibility(R.id.downloadMedia, false)
        }
        val bundle = this.getIntent()
        if (bundle.getBooleanExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENABLE_COPY_TEXT", false)){
            toolbar.setMenuItemVisibility(R.id.action_copy_text,true)
        } else {
            toolbar.setMenuItemVisibility(R.id.action_copy_text,false)
        }
        toolbar.setNavigationAction(0, ToolbarBackRunnable(this, 4))
        applyChatTheme()
    }

    final override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive once the activity is no longer available are dropped, and returning
        // false leaves them unhandled.
        if (!ActivityStateChecker.isActivityAvailable(this)) {
            Logger2.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        return when (item.itemId) {
            R.id.downloadMedia -> {
                // The page is unblocked and reloaded only on the first tap. Later taps find loads
                // already allowed and just return true.
                if (webView.settings.blockNetworkLoads) {
                    webView.settings.blockNetworkLoads = false
                    webView.reload()
                }
                true
            }
            R.id.action_copy_text -> {
                val taskl = StrandTask.TaskBuilder(this.logTag + ".onMenuItemClick")
                taskl.type = 10
                taskl.group = 2
                taskl.constraints = ActivityConstraints(WeakReference(this))
                taskl.runnable = DispatchRunnable7(this, 5)
                TaskScheduler.schedule(taskl)
                true
            }
            else -> false
        }

    }
    companion object {
        /**
         * Read (and not used) by the tasks that work on this screen before they touch it; it
         * stands for no particular setting.
         */
        const val defaultValue: Int = 0

        /**
         * Hands the URI to any activity that handles ACTION_VIEW, starting it in a new task. If
         * nothing could be started, the user sees a short toast and the intent is logged under
         * this activity's tag.
         */
        @JvmStatic
        fun redirectToNativeBrowser(activity: WebviewActivity, uri: Uri) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!ActivityUtils.tryStartActivity(activity, intent)) {
                Toast.makeText(activity.applicationContext, R.string.open_url_error, Toast.LENGTH_SHORT).show()
                IntentErrorLogger.logError("No activity for intent: ", intent, activity.logTag, "redirectToNativeBrowser")
            }
        }
    }
}
