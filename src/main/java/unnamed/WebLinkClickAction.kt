package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * What tapping a [WebLinkSetting] row does: opens its page in the way the row's open mode names,
 * the app's web view ("webView") or the browser ("external", "customTab").
 */
class WebLinkClickAction(@JvmField val setting: WebLinkSetting) : DialogManager.OverlayTileProvider() {

    override fun show(context: WmcBaseFragment) {
        val url = setting.url
        val activityContext = context.context
        if (url.isNullOrEmpty() || activityContext == null) {
            AppLog.warn("WebLinkClickAction", "show", "Nothing to open. setting=$setting")
            return
        }
        val intent = if (setting.openMode == "webView") {
            IntentCreator.createWebViewIntent(activityContext, url, false, null)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.error("WebLinkClickAction", "show", "No activity to open url=$url")
        }
    }
}
