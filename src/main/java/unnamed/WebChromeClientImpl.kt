package unnamed

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvano.android.msg.WebviewActivity

/**
 * Shows the loading progress of the page of the [WebviewActivity] in its progress bar (hidden once
 * loaded) and, when the screen takes its title from the page, the page's title in its toolbar.
 */
class WebChromeClientImpl(@JvmField val activity: WebviewActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val progressBar = activity.progressBar
        progressBar.progress = newProgress
        progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (activity.dynamicTitle && !title.isNullOrEmpty()) {
            activity.toolbar.setTitle(title)
        }
    }
}
