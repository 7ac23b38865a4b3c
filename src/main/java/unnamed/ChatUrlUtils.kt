package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

/**
 * Links a chat opens itself: web addresses in a chatbot's conversation open in the app's web view.
 */
object ChatUrlUtils {

    /** Whether the chat with [contactUri] opens a link of [linkType] itself. */
    @JvmStatic
    fun isLinkHandled(contactUri: URI, historyEntry: HistoryEntry, mode: Int, linkType: Int): Boolean =
        linkType == LinkObject.TYPE_URL && ChatbotUtils.isChatbot(contactUri)

    /** Opens [link] of the chat with [contactUri] in the app's web view. */
    @JvmStatic
    fun handleLink(fragment: WmcBaseFragment?, link: LinkObject, contactUri: URI) {
        val context = fragment?.context ?: return
        CustomTabsFallback(contactUri, "webView").openInWebView(context, link.url)
    }
}

/** The opener of the web addresses clicked in this fragment. */
fun WmcBaseFragment.getFileChooser(): CustomTabManager = CustomTabsHelper(javaClass.simpleName, CustomTabsFallback())
