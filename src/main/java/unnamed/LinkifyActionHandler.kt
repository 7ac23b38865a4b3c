/*
 * Handles contact actions and link clicks for a target that is cast by use: as a URI for contact
 * actions and as a LinkifyContext for link clicks. A click is rejected when its URL is empty or
 * its fragment is inactive. It is handled in the chat when ChatUrlUtils accepts it for the entry's
 * URI, and otherwise shown in a link dialog or opened as a URL.
 */
package unnamed

import android.text.Spannable
import android.text.TextUtils
import android.view.View
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

class LinkifyActionHandler(val target: Any) : ContactActionListener<URI>, LinkifyActionListener {

	override fun onContactAction(action: Int, sender: URI) {
		// The sender is ignored; the action is always sent for the target URI alone.
		JunkUtils.instance.sendToContacts(listOf(target as URI), action)
	}

	override fun isSpanClickable(spannable: Spannable, start: Int, end: Int): Boolean {
		return true
	}

	override fun onLinkClick(view: View, link: LinkObject): Boolean {
		val url = link.url
		val ic = target as LinkifyContext
		val logTag = ic.logTag

		val linkAction = link.type
		AppLog.debug(logTag, "getLinkifyAction.onLinkActionClick", "on link url: " + url + " link type: " + linkAction)

		if (TextUtils.isEmpty(link.url)) {
			AppLog.error(ic.logTag, "getLinkifyAction.onLinkActionClick", "invalid link url")
			return false
		}

		val fragment = ChatPeerUtils.findFragment(ic.host, view) as? WmcBaseFragment

		if (!ActivityStateChecker.isActive(fragment)) {
			AppLog.error(ic.logTag, "getLinkifyAction.onLinkActionClick", "invalid link url")
			return false
		}

		val historyEntry: HistoryEntry = ic.historyEntry
		val contactUri = HistoryEntryUtils.getUri(historyEntry)
		// In-chat handling is tried only when the history entry yields a URI.
		if (contactUri != null && ChatUrlUtils.isLinkHandled(contactUri, historyEntry, ic.mode, linkAction)) {
			ChatUrlUtils.handleLink(fragment, link, contactUri)
			return true
		}

		// When no link dialog is shown, the URL is opened through the fragment's file chooser;
		// either way the click counts as handled.
		if (!ChatLinkifyUtils.showLinkDialog(fragment, link, ic.contactUri)) {
			fragment!!.getFileChooser().openUrl(fragment.requireContext(), url)
		}
		return true
	}
}
