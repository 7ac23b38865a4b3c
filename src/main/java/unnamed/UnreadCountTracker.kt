package unnamed

import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Follows the unread message counts of the conversations (through its [subscription] to the
 * history) and hands each change to its [listener].
 */
class UnreadCountTracker(@JvmField var listener: UnreadCountListener?) : HistoryAPI.EventURIUnreadCountCallback {

    /** The subscription to the history's unread count events, while subscribed. */
    @JvmField
    var subscription: EventSubscription? = null

    override fun onEventURIUnreadCount(uri: URI, unreadCount: Int) {
        listener?.onUnreadCountChanged(uri, unreadCount)
    }

    companion object {
        /** How many chats (or search results) are loaded at a time. */
        const val PAGE_SIZE = 50
    }
}
