package unnamed

import com.dortatra.wcl.URI

/**
 * Told the number of unread entries of a conversation changed.
 */
interface UnreadCountCallback {

    fun onUriEvent(uri: URI?, nbOfUnread: Int)
}
