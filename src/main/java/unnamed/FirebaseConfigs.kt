package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's remote configuration (values the service sets for all its users, outside the
 * account's configuration): for now the banner of the chat list. Nothing is configured until a
 * configuration is received ([update]); its listeners are told of each one.
 */
object FirebaseConfigs {

    /** Told when the remote configuration changed. */
    interface FirebaseConfigListener {
        fun onRemoteConfigChanged()
    }

    private val listeners = CopyOnWriteArrayList<FirebaseConfigListener>()

    /** The banner of the chat list, or null when none is configured. */
    @JvmStatic
    @Volatile
    var notificationBannerConfigs: NotificationBannerConfig? = null
        private set

    @JvmStatic
    fun addListener(listener: FirebaseConfigListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: FirebaseConfigListener) {
        listeners.remove(listener)
    }

    /** A remote configuration was received: keeps its banner and tells the listeners. */
    @JvmStatic
    fun update(banner: NotificationBannerConfig?) {
        notificationBannerConfigs = banner
        Logger3.debug("FirebaseConfigs", "update", "banner=$banner")
        for (listener in listeners) {
            listener.onRemoteConfigChanged()
        }
    }
}
