package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.StringRes

import com.dortatra.wcl.URI

/**
 * Fallback handling for URLs that could not be opened in a custom tab,
 * chosen by [displayMode].
 */
class CustomTabsFallback
constructor(val dummy: URI?,
    var displayMode: String,
    @param:StringRes @field:StringRes @get:StringRes var openInWebViewTitleResource: Int) {

    // The default falls back to a custom tab with no web-view title resource.
    constructor() : this(
        null,
        "customTab",
        0
    )

    constructor(displayMode: String, @StringRes openInWebViewTitleResource: Int) : this(
        null,
        displayMode,
        openInWebViewTitleResource
    )

    constructor(dummy: URI?, displayMode: String) : this(
        dummy,
        displayMode,
        0
    )

    /**
     * Opens the URL with an external VIEW intent when the display mode is "external".
     *
     * @return `true` if it was opened in an external application
     */
    fun openInExternalApp(context: Context, url: String): Boolean {
        var result = false
        // Any mode other than "external" leaves the URL unopened and returns false.
        if ("external" == displayMode) {
            Logger.debug("ICustomTabsFallback",
                "onFailedToOpenCustomTab",
                "Using DisplayMode=[EXTERNAL], url=[$url], context=[$context]")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The application id extra holds this app's package name.
            intent.putExtra("com.android.browser.application_id", context.packageName)
            // The result reports whether the intent could be started; a missing handler gives
            // false instead of an exception.
            result = IntentUtils.startSafely(context, intent)
        }

        return result
    }


    /**
     * Opens the URL on a new inapp web view
     */
    fun openInWebView(context: Context, url: String) {
        Logger.debug("CustomTabsFallbackHandler",
            "onFailedToOpenDefaultApp",
            "Using DisplayMode=[WEB_VIEW]")
        // A resource of 0 means no fixed title, so the web view picks its title dynamically and
        // deep links are turned off; otherwise the given string resource is the title.
        if (openInWebViewTitleResource == 0) {
            val intent = AppComponents.intents().webViewIntent(
                context,
                url,
                true, dummy
            )
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_DYNAMIC", true)
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_SUPPORTS_DEEP_LINK", false)
            context.startActivity(intent)
        }
        else {
            val intent = AppComponents.intents().webViewIntent(
                context,
                url,
                true, dummy
            )
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE", openInWebViewTitleResource)
            context.startActivity(intent)
        }
    }
}
