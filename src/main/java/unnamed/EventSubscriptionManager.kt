package unnamed

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the listeners of the messaging engine's events that must stay subscribed while the user is
 * logged in ([addListener]); they are handed back by [listeners] when the subscriptions are made
 * again.
 */
class EventSubscriptionManager private constructor() {

    /** The listeners added, in the order they were added. */
    val listeners: MutableSet<Any> = CopyOnWriteArraySet()

    fun addListener(listener: Any) {
        listeners.add(listener)
    }

    companion object {
        private val shared: EventSubscriptionManager by lazy { EventSubscriptionManager() }

        @JvmStatic
        fun getInstance(): EventSubscriptionManager = shared
    }
}
