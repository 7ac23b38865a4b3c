package unnamed

import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Follows the unread count of conversations for a screen and passes it on to it when it is an
 * [UnreadCountCallback]; [subscription] is the screen's subscription to the count events.
 */
class UnreadCounter(private val target: Any) : HistoryAPI.EventURIUnreadCountCallback {

    @JvmField
    var subscription: EventSubscription? = null

    override fun onEventURIUnreadCount(uri: URI?, unreadCount: Int) {
        (target as? UnreadCountCallback)?.onUriEvent(uri, unreadCount)
    }
}
