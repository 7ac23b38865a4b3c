package unnamed

import com.dortatra.wcl.Location
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the chat screens that follow them ([addListener]; removed from [listeners]) about the
 * location shares of their conversations: a share updated ([notifyLocationUpdated]) or its
 * transfer state changed ([notifyLocationStateChanged]).
 */
class LocationUpdatesManager private constructor() {

    /** The screens told about location shares. */
    @JvmField
    val listeners = CopyOnWriteArrayList<ChatEventListener>()

    /** Starts telling [listener] about location shares (once, however often it is added). */
    fun addListener(listener: ChatEventListener) {
        listeners.addIfAbsent(listener)
    }

    /** Stops telling [listener] about location shares. */
    fun removeListener(listener: ChatEventListener) {
        listeners.remove(listener)
    }

    /** The location share [location] was updated. */
    fun notifyLocationUpdated(location: Location) {
        for (listener in listeners) {
            listener.onLocationUpdated(location)
        }
    }

    /** The transfer state of the location share [location] changed. */
    fun notifyLocationStateChanged(location: Location) {
        for (listener in listeners) {
            listener.onLocationStateChanged(location)
        }
    }

    companion object {
        private val instance = LocationUpdatesManager()

        /** The app's one manager. */
        @JvmStatic
        fun getInstance(): LocationUpdatesManager = instance
    }
}
