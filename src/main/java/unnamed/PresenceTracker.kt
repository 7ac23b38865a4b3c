package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.presence.PresenceManager

/** Follows the presence of a set of addresses for [listener] while subscribed. */
class PresenceTracker(private val listener: Any) {

    private val subscribed = LinkedHashSet<URI>()

    /** Follows the presence of [uris] (on top of those followed already). */
    fun subscribe(uris: Collection<URI>) {
        val manager = PresenceManager.getInstance() as PresenceManagerImpl
        for (uri in uris) {
            if (subscribed.add(uri)) {
                manager.subscribe(uri, listener)
            }
        }
    }

    /** Stops following every address. */
    fun clear() {
        if (subscribed.isEmpty()) {
            return
        }
        subscribed.clear()
        (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(listener)
    }
}
