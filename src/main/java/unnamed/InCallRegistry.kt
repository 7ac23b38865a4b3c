package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of the state of the native (in-call service) calls. They are told under [lock],
 * so the list does not change while they are told.
 */
object InCallRegistry {

    /** Told when the state of a native call changes. */
    fun interface Listener {
        fun onCallStateChanged(call: NativeInCall)
    }

    @JvmField
    val lock = Any()

    @JvmField
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    @JvmStatic
    fun addListener(listener: Listener) {
        synchronized(lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }
}
