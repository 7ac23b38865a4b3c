package unnamed

import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.api.NABAPI

/**
 * Follows whether the network address book is being synchronized, and tells its [listener].
 * [subscription] holds its subscription to the NAB events while subscribed.
 */
class NabSyncStatusSubscriber(private val listener: ((Boolean) -> Unit)?) : NABAPI.EventSyncStatusUpdateCallback {

    /** The subscription to the NAB sync events, while subscribed. */
    @JvmField
    var subscription: EventSubscription? = null

    override fun onEventSyncStatusUpdate(tech: NABDefinitions.NABTech, syncing: Boolean) {
        listener?.invoke(syncing)
    }
}
