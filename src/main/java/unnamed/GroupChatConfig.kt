package unnamed

import com.dortatra.wcl.Configuration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the configuration allows of group chats: whether they can be started and whether the user
 * can leave one. Its listeners are told when the configuration changes.
 */
class GroupChatConfig private constructor() : ConfigRegistryCallbacks {

    /** Told when the group chat configuration may have changed. */
    interface Listener {
        /** The group chat settings changed. */
        fun onSettingsChanged() {}
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** Whether the user can leave a group chat (the group chat service is on). */
    val canLeave: Boolean
        get() = ConfigManager.isGroupChatEnabled()

    /** Whether group chats can be started. */
    fun isGroupChatAvailable(): Boolean = ConfigManager.isGroupChatEnabled()

    fun addListener(listener: Listener) {
        if (listeners.isEmpty()) {
            ConfigManager.addListener(this)
        }
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            ConfigManager.removeListener(this)
        }
    }

    override fun onConfigurationUpdated(configuration: Configuration, local: Boolean) {
        for (listener in listeners) {
            listener.onSettingsChanged()
        }
    }

    companion object {
        /** The single instance. */
        @JvmField
        val instance = GroupChatConfig()
    }
}
