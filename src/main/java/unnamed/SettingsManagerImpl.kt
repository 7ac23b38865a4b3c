package unnamed

import com.ixvano.android.msg.settings.SettingsManager
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The settings manager ([SettingsManager.getInstance]), the one [AppSettings] instance. A setting is named by a [SettingKey]:
 * [getSetting] and [get] give the value it is declared with, [getValue] the user's value, kept in
 * the application's [PreferenceStore] under the key's preference, or the declared value while
 * none is stored (enum values are stored by ordinal). Listeners added for a setting id are told
 * each change of the preference behind it, with no fragment. Settings that have an id on the
 * settings server are handed to [updateSettings] after a change; there is no settings server, so
 * they stay in [unsyncedSettings] for the process.
 */
class SettingsManagerImpl private constructor() : AppSettings(), SettingsStore, SettingsProviderImpl, DefaultSettingsManager, AppSettingsManager {

    // The listeners of each setting, by setting id, are kept in listeners.groups (see AppSettings.listeners).

    private val pendingSync: MutableSet<NetworkSettingId> = Collections.synchronizedSet(LinkedHashSet())

    /** The settings handed to [updateSettings] that the settings server has not taken. */
    val unsyncedSettings: Set<NetworkSettingId>
        get() = synchronized(pendingSync) { LinkedHashSet(pendingSync) }

    private val preferences: PreferenceStore
        get() = PreferenceStore.getInstance(false)

    override fun <T> get(key: SettingKey<T>): T = getSetting(key)

    /**
     * The declared value of the setting: the settings tree's when the setting is registered in it,
     * else the value its key is declared with.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getSetting(key: SettingKey<T>): T =
        if (findSetting(key.id) != null) super.getSetting(key) else key.defaultValue as T

    /** The declared setting with this id, or null. */
    fun getSetting(settingId: String): SettingKey<*>? = SettingKey.forId(settingId)

    /** The user's value of the setting, or its declared value while none is stored. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getValue(key: SettingKey<T>): T {
        val type = key.valueType
        val preference = key.preferenceKey
        val declared = key.defaultValue
        val store = preferences
        val value: Any? = when {
            type == Void::class.java -> null
            type == Boolean::class.javaObjectType -> store.getBoolean(preference, declared as Boolean)
            type == Int::class.javaObjectType -> store.getInt(preference, declared as Int)
            type == Long::class.javaObjectType -> store.getLong(preference, declared as Long)
            type == String::class.java -> store.getString(preference, declared as String)
            type.isEnum -> {
                val constants = type.enumConstants
                val ordinal = store.getInt(preference, -1)
                if (ordinal >= 0 && ordinal < constants.size) constants[ordinal] else declared
            }
            else -> declared
        }
        return value as T
    }

    /** Same as [addListener]. */
    fun addSettingListener(settingId: String, listener: SettingChangeListener) = addListener(settingId, listener)

    /** Adds [listener] to the listeners of [settingId]; null is ignored, a listener is added once. */
    fun addListener(settingId: String, listener: SettingChangeListener?) {
        if (listener == null) {
            return
        }
        AppLog.debug(TAG, "addListener", "Adding a listener to setting: $settingId")
        val group: SettingObserverGroup
        synchronized(listeners) {
            val groups = listeners.groups.getOrPut(settingId) { CopyOnWriteArrayList() }
            if (groups.isEmpty()) {
                groups.add(SettingObserverGroup(settingId))
                preferences.addListener(preferenceOf(settingId), this)
            }
            group = groups[0]
        }
        if (!group.listeners.contains(listener)) {
            group.listeners.add(listener)
        }
    }

    /**
     * Asks for the settings with these server ids to be sent to the settings server. Ids without a
     * server id are ignored; the others are kept in [unsyncedSettings].
     */
    fun updateSettings(vararg settingIds: NetworkSettingId) {
        AppLog.debug(TAG, "updateSettings", "settingIds=" + settingIds.contentToString())
        for (settingId in settingIds) {
            if (settingId.id.isEmpty()) {
                continue
            }
            pendingSync.add(settingId)
        }
    }

    override fun onPreferenceChanged(value: Any?, key: String) {
        var told = false
        for ((settingId, groups) in listeners.groups) {
            if (preferenceOf(settingId) == key) {
                told = true
                for (group in groups) {
                    group.notifyChanged(null)
                }
            }
        }
        if (!told) {
            // Preferences the settings tree depends on (the SIM numbers) rebuild it.
            super.onPreferenceChanged(value, key)
        }
    }

    /** The listeners of the per-peer chat settings (the chat details screens). */
    override val peerSettingsListeners: MutableSet<ChatViewListener> = CopyOnWriteArraySet()

    override fun getBooleanSetting(settingId: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(preferenceOf(settingId), defaultValue)

    /** The preference behind a setting: its key's, or the setting id for settings without a key. */
    private fun preferenceOf(settingId: String): String = SettingKey.forId(settingId)?.preferenceKey ?: settingId

    companion object {
        private const val TAG = "SettingsManager"

        @JvmStatic
        val instance: SettingsManagerImpl by lazy { SettingsManagerImpl() }
    }
}
