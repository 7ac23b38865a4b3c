package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorInt

/**
 * Opens web addresses in a Custom Tab of the user's browser, colored with [toolbarColor]. When
 * the [fallback]'s display mode is "external" the address is opened by a plain view intent
 * instead; when it is "webView", or no browser takes the Custom Tab, in the app's web view.
 */
open class CustomTabManager(@JvmField val tag: String, @JvmField val fallback: CustomTabsFallback) {

    /** The color of the Custom Tab's toolbar, or 0 for the browser's own. */
    @ColorInt
    @JvmField
    var toolbarColor: Int = 0

    /** The same as [toolbarColor]. */
    var color: Int
        get() = toolbarColor
        set(value) {
            toolbarColor = value
        }

    /** Sets how the next addresses open (the [fallback]'s display mode). */
    @JvmField
    val analytics = DisplayModeSetter(fallback)

    /** Same as [launchUrl]. */
    fun open(context: Context, url: String) = launchUrl(context, url)

    /** Same as [launchUrl]. */
    fun openUrl(context: Context, url: String) = launchUrl(context, url)

    /** Opens [url]. */
    open fun launchUrl(context: Context, url: String) {
        if (fallback.openInExternalApp(context, url)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // These extras make the view intent a Custom Tab request (no session, given toolbar color).
        val extras = Bundle()
        extras.putBinder(EXTRA_SESSION, null)
        intent.putExtras(extras)
        if (toolbarColor != 0) {
            intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (fallback.displayMode == "webView" || context.packageManager.resolveActivity(intent, 0) == null) {
            fallback.openInWebView(context, url)
            return
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(tag, "launchUrl", "No application to open url=$url")
        }
    }

    companion object {
        private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
        private const val EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR"
    }
}

/** Sets the display mode ("customTab", "external", ...) of a [CustomTabsFallback]. */
class DisplayModeSetter(private val fallback: CustomTabsFallback) {
    fun setDisplayMode(displayMode: String) {
        fallback.displayMode = displayMode
    }
}

/** Opens web addresses in Custom Tabs; see [CustomTabManager]. */
class CustomTabsHelper(tag: String, fallback: CustomTabsFallback) : CustomTabManager(tag, fallback)
