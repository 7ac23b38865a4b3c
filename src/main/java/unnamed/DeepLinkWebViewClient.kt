package unnamed

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvano.android.msg.WebviewActivity

/**
 * Navigation of the page of the [WebviewActivity]: web links of a local file ([isLocalFile]) open
 * in the device's browser; other schemes (tel:, mailto:, the app's own links when the page
 * [supportsDeepLinks]) open in the app that handles them; web links of a web page stay in it.
 */
class DeepLinkWebViewClient(
    @JvmField val activity: WebviewActivity,
    @JvmField val isLocalFile: Boolean,
    @JvmField val supportsDeepLinks: Boolean
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return false
        return handle(uri)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        return handle(uri)
    }

    private fun handle(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase() ?: return false
        val web = scheme == "http" || scheme == "https"
        if (web) {
            if (!isLocalFile) {
                return false
            }
            WebviewActivity.redirectToNativeBrowser(activity, uri)
            return true
        }
        if (!supportsDeepLinks && scheme != "tel" && scheme != "mailto") {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (!ActivityUtils.tryStartActivity(activity, intent)) {
            AppLog.warn(activity.logTag, "shouldOverrideUrlLoading", "No activity for $uri")
        }
        return true
    }
}
