package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the screens that want the app's chat events while they are shown ([listeners]); a screen
 * [register]s on subscribe and removes itself on unsubscribe. The event sources tell each
 * registered listener of the kind it implements.
 */
object EventBroker {

    /** The registered listeners. */
    @JvmField
    val listeners: MutableList<Any> = CopyOnWriteArrayList()

    @JvmStatic
    fun getInstance(): EventBroker = this

    /** Registers [listener]; registering it twice keeps one entry. */
    fun register(listener: Any) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /** Removes [listener]. */
    fun unregister(listener: Any) {
        listeners.remove(listener)
    }
}
