package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's remote configuration (values the service sets for all its users, outside the
 * account's configuration), under the names some callers use: the same as [RemoteConfigManager],
 * which keeps it ([RemoteConfigManager.remoteConfigs]) and tells its listeners of each one.
 */
object FirebaseConfigs {

    /** Told when the remote configuration changed. */
    interface FirebaseConfigListener {
        fun onRemoteConfigChanged()
    }

    private val callbacks = ConcurrentHashMap<FirebaseConfigListener, RemoteConfigManager.ConfigUpdateCallback>()

    /** The banner of the chat list, or null before the remote configuration is read. */
    @JvmStatic
    val notificationBannerConfigs: NotificationBannerConfig?
        get() = RemoteConfigManager.remoteConfigs

    @JvmStatic
    fun addListener(listener: FirebaseConfigListener) {
        val callback = RemoteConfigManager.ConfigUpdateCallback { listener.onRemoteConfigChanged() }
        if (callbacks.putIfAbsent(listener, callback) == null) {
            synchronized(RemoteConfigManager.configListeners) { RemoteConfigManager.configListeners.add(callback) }
        }
    }

    @JvmStatic
    fun removeListener(listener: FirebaseConfigListener) {
        val callback = callbacks.remove(listener) ?: return
        synchronized(RemoteConfigManager.configListeners) { RemoteConfigManager.configListeners.remove(callback) }
    }
}
