package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The listeners of the settings manager ([AppSettings.listeners]): as a set, the listeners told
 * each time the settings are rebuilt ([SettingsChangeListener], kept in the manager's
 * settingsListeners); by setting id ([get], [groups]), the listeners of each single setting (one
 * [SettingObserverGroup] for each setting).
 */
class SettingsListenerRegistry(private val settingsListeners: MutableSet<SettingsChangeListener>) :
    AbstractMutableSet<SettingsChangeListener>() {

    /** The listeners of each setting, by setting id. */
    val groups: MutableMap<String, MutableList<SettingObserverGroup>> = ConcurrentHashMap()

    /** The listener groups of the setting [settingId], or null when it has none. */
    operator fun get(settingId: String): MutableList<SettingObserverGroup>? = groups[settingId]

    override val size: Int
        get() = settingsListeners.size

    override fun iterator(): MutableIterator<SettingsChangeListener> = settingsListeners.iterator()

    override fun add(element: SettingsChangeListener): Boolean = settingsListeners.add(element)

    override fun remove(element: SettingsChangeListener): Boolean = settingsListeners.remove(element)

    override fun contains(element: SettingsChangeListener): Boolean = settingsListeners.contains(element)
}
