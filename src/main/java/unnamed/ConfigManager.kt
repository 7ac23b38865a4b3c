package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.ixvano.android.msg.control.ControlManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The provisioned configuration of the account: values under paths such as
 * "/application/im/maxsize1tom", read with the caller's default when a path has no value. The
 * configuration is available once the account has been provisioned (the control manager reports
 * it through [onAccountProvisioned]); values set on this device ([setValue], [setBoolean]) are
 * kept in the application's private storage and survive restarts. Listeners are told each load
 * and change (see [ConfigRegistryCallbacks]). The feature switches below read their values from
 * the configuration.
 */
object ConfigManager {
    private const val TAG = "ConfigManager"
    private const val FILE_NAME = "comlib_configuration"
    private const val KEY_PROVISIONED = "#provisioned"

    private const val PATH_VERSION = "/vers/version"
    private const val PATH_IDENTITY = "/application/public_user_identity_list/public_user_identity"
    private const val PATH_CHAT_AUTH = "/application/services/chatauth"
    private const val PATH_GROUP_CHAT_AUTH = "/application/services/groupchatauth"
    private const val PATH_FT_AUTH = "/application/services/ftauth"
    private const val PATH_COMPOSER_AUTH = "/application/services/composerauth"
    private const val PATH_MAX_FILE_SIZE = "/application/im/maxsizefiletr"
    private const val PATH_MAX_GROUP_SIZE = "/application/im/max_adhoc_group_size"
    private const val PATH_QUICK_SHARE = "/application/serviceproviderext/quickshare/enabled"
    private const val PATH_QUICK_SHARE_LIMIT = "/application/serviceproviderext/quickshare/maxsize"
    private const val PATH_LOCATION_SHARE_LIMIT = "/application/serviceproviderext/quickshare/location/maxsize"
    private const val PATH_ALL_ENABLED = "/application/serviceproviderext/messaging/allenabled"
    private const val PATH_GROUP_ALL_ENABLED = "/application/serviceproviderext/messaging/groupallenabled"
    private const val PATH_TECH_CHOICE = "/application/serviceproviderext/messaging/techchoice"
    private const val PATH_CHAT_ONLY = "/application/serviceproviderext/messaging/chatonlymode"
    private const val PATH_EXTRA_SETTING = "/application/serviceproviderext/messaging/extrasetting"
    private const val PATH_CHATBOT_READ_REPORT = "/application/serviceproviderext/chatbot/readreport"
    private const val PATH_ALERT_SOUND = "/application/serviceproviderext/messaging/alertsound"
    private const val PATH_BACKUP_URL = "/application/serviceproviderext/backupservice/url"
    private const val PATH_JUNK_PROVIDER = "/application/serviceproviderext/messaging/junkprovider"

    /**
     * Listener of configuration loads and changes: [ConfigUpdateListener.onUpdated] each time it is
     * loaded or reloaded. Its callbacks are Java default methods, so Java listeners implement only
     * the ones they use.
     */
    interface RegistryListener : ConfigUpdateListener

    /** Listener of configuration loads and changes. */
    interface ConfigurationListener : ConfigRegistryCallbacks

    val INSTANCE: ConfigManager
        get() = this

    @JvmField
    val instance: ConfigManager = this

    @JvmField
    val registry: ConfigManager = this

    @JvmField
    val settings: ConfigManager = this

    @JvmField
    val state: ConfigManager = this

    /** True while the configuration is available and not switched off (its version above 0). */
    @JvmField
    @Volatile
    var enabled: Boolean = false

    /** True: the invite action is offered whatever the other invite rules say. */
    @JvmField
    @Volatile
    var inviteOverride: Boolean = false

    private val values = ConcurrentHashMap<String, String>()

    /** Defaults registered with [subscribe], used when neither the path nor the caller has one. */
    private val defaults = ConcurrentHashMap<String, String>()

    private val listeners = CopyOnWriteArrayList<ConfigRegistryCallbacks>()

    @Volatile
    private var provisioned = false

    @Volatile
    private var loaded = false

    @JvmStatic
    fun getInstance(): ConfigManager = this

    val isEnabled: Boolean
        get() {
            ensureLoaded()
            return enabled
        }

    val isReady: Boolean
        get() = isConfigurationReady()

    val isFullConfigAvailable: Boolean
        get() = isConfigurationReady()

    /** The configuration as COMLib hands it out, or null before the account is provisioned. */
    val configuration: Configuration?
        get() {
            ensureLoaded()
            if (!provisioned) {
                return null
            }
            val map = HashMap<String, List<String>>()
            for ((path, value) in values) {
                map[path] = listOf(value)
            }
            return Configuration(map)
        }

    fun isConfigurationReady(): Boolean {
        ensureLoaded()
        return provisioned
    }

    fun isRegistered(): Boolean = ControlManager.getInstance().isRegistered()

    fun isOnline(): Boolean = isRegistered()

    fun isRestricted(): Boolean = ControlManagerImpl.instance.restricted

    fun isFeatureEnabled(): Boolean = isEnabled

    fun isServiceEnabled(): Boolean = isEnabled

    fun isRcsEnabled(): Boolean = isEnabled

    fun isChatEnabled(): Boolean = isEnabled && getInt(PATH_CHAT_AUTH, 1) == 1

    val chatFeatureEnabled: Boolean
        get() = isChatEnabled()

    fun isGroupChatEnabled(): Boolean = isChatEnabled() && getInt(PATH_GROUP_CHAT_AUTH, 1) == 1

    fun canAddParticipants(): Boolean = isGroupChatEnabled()

    fun isFileTransferEnabled(): Boolean = isEnabled && getInt(PATH_FT_AUTH, 1) == 1

    /** File transfer is enabled and the account is registered to carry it. */
    fun isFileTransferAvailable(): Boolean = isFileTransferEnabled() && isRegistered()

    fun isEnrichedCallingEnabled(): Boolean = isEnabled && getInt(PATH_COMPOSER_AUTH, 1) == 1

    fun isQuickShareEnabled(): Boolean = isEnabled && getBoolean(PATH_QUICK_SHARE, true)

    fun isAllEnabled(): Boolean = getBoolean(PATH_ALL_ENABLED, false)

    fun isGroupAllEnabled(): Boolean = getBoolean(PATH_GROUP_ALL_ENABLED, false)

    /** Whether files are sent over HTTP (the file transfer over HTTP service is authorized). */
    fun isFileTransferHttpEnabled(): Boolean =
        isFileTransferEnabled() && getString("/application/im/ftHTTPCSURI", "").isNotEmpty()

    /** Whether capabilities are discovered with the joyn extensions (last seen, etc.). */
    fun isJoynCapabilityDiscoveryEnabled(): Boolean =
        isEnabled && getBoolean("/application/capdiscovery/ext/joyn/lastseenactive", false)

    /** Whether audio messages can be sent as audio notifications, by configuration. */
    fun isAudioNotificationsEnabled(): Boolean =
        isFileTransferEnabled() && getBoolean("/application/serviceproviderext/messaging/audionotifications", true)

    fun isTechChoiceEnabled(): Boolean = getBoolean(PATH_TECH_CHOICE, false)

    fun isChatOnlyMode(): Boolean = getBoolean(PATH_CHAT_ONLY, false)

    fun isExtraSettingEnabled(): Boolean = getBoolean(PATH_EXTRA_SETTING, false)

    fun isChatbotReadReportEnabled(): Boolean = getBoolean(PATH_CHATBOT_READ_REPORT, true)

    fun isAlertSoundConfigurable(): Boolean = getBoolean(PATH_ALERT_SOUND, true)

    /** Largest file, in bytes, that may be sent. */
    fun maxFileSize(): Long = getLong(PATH_MAX_FILE_SIZE, 10L * 1024 * 1024)

    fun getMaxGroupChatSize(): Int = getInt(PATH_MAX_GROUP_SIZE, 100)

    /** Largest quick share, in bytes. */
    fun getQuickShareLimit(): Long = getLong(PATH_QUICK_SHARE_LIMIT, 10L * 1024 * 1024)

    /** Largest location share, in bytes. */
    fun getLocationShareLimit(): Long = getLong(PATH_LOCATION_SHARE_LIMIT, 1024L * 1024)

    fun getBackupBaseUrl(): String = getString(PATH_BACKUP_URL, "")

    /** The authority of the spam-checking app's content provider; "" when there is none. */
    fun getJunkProvider(): String = getString(PATH_JUNK_PROVIDER, "")

    fun getString(path: String, defaultValue: String): String = valueAt(path) ?: defaultValue

    fun getStringValue(path: String, defaultValue: String): String = getString(path, defaultValue)

    /** The value at [path] number [index] (0: the first), or "" when there is none. */
    fun getValue(path: String, index: Int): String {
        val value = valueAt(path) ?: return ""
        return if (index == 0) value else ""
    }

    /**
     * The values of the list node at [path]: its children ("[path]/0", "[path]/1"...) in order,
     * or else its own value split at commas; empty when the node has no value. [type] is the
     * kind of value the caller expects (2: text), which all come back as text here.
     */
    fun getList(path: String, type: Int): List<String> {
        ensureLoaded()
        val prefix = "$path/"
        val children = (values.keys + defaults.keys).filter { it.startsWith(prefix) }.distinct()
            .sortedWith(compareBy({ it.removePrefix(prefix).toIntOrNull() ?: Int.MAX_VALUE }, { it }))
        if (children.isNotEmpty()) {
            return children.mapNotNull { valueAt(it) }.filter { it.isNotEmpty() }
        }
        val value = valueAt(path) ?: return emptyList()
        return value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun getInt(path: String, defaultValue: Int): Int = valueAt(path)?.trim()?.toIntOrNull() ?: defaultValue

    fun getLong(path: String, defaultValue: Long): Long = valueAt(path)?.trim()?.toLongOrNull() ?: defaultValue

    /** "1" and "true" (any case) read as true, "0" and "false" as false. */
    fun getBoolean(path: String, defaultValue: Boolean): Boolean =
        when (valueAt(path)?.trim()?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> defaultValue
        }

    fun setValue(path: String, value: Int) = store(path, value.toString())

    fun setBoolean(path: String, value: Boolean) = store(path, if (value) "1" else "0")

    /** Registers [defaultValue] for [path], used while the configuration has no value there. */
    fun subscribe(path: String, defaultValue: Boolean) {
        defaults[path] = if (defaultValue) "1" else "0"
    }

    /** Reads the stored configuration, unless it was read already. */
    fun load() = ensureLoaded()

    /** Reads the stored configuration again and tells the listeners. */
    fun reload() {
        loaded = false
        ensureLoaded()
        AppLog.debug(TAG, "reload", "provisioned=$provisioned, enabled=$enabled")
        notifyListeners(true)
    }

    /**
     * The account has been provisioned: the configuration becomes available and the listeners
     * are told.
     */
    fun onAccountProvisioned() {
        ensureLoaded()
        if (provisioned) {
            return
        }
        provisioned = true
        // The configuration names the account it was provisioned for: the user's own number.
        ActivityUtils.getOwnUri()?.let { values[PATH_IDENTITY] = it.toString() }
        preferences()?.edit()?.putBoolean(KEY_PROVISIONED, true)?.putString(PATH_IDENTITY, values[PATH_IDENTITY])?.apply()
        updateEnabled()
        AppLog.info(TAG, "onAccountProvisioned", "Configuration available. enabled=$enabled")
        notifyListeners(true, false)
    }

    /** Forgets the configuration (the account was deleted or logged out). */
    fun clear() {
        ensureLoaded()
        values.clear()
        provisioned = false
        preferences()?.edit()?.clear()?.apply()
        updateEnabled()
        notifyListeners(true)
    }

    /**
     * Resolves a configured URL: one without a scheme gets "https://". [state] counts, in its
     * first slot, the URLs that had to be completed.
     */
    @JvmStatic
    fun resolveUrl(url: String, state: IntArray): String {
        val trimmed = url.trim()
        if (trimmed.contains("://")) {
            return trimmed
        }
        if (state.isNotEmpty()) {
            state[0]++
        }
        return "https://$trimmed"
    }

    fun addListener(listener: ConfigRegistryCallbacks) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ConfigRegistryCallbacks) {
        listeners.remove(listener)
    }

    fun registerListener(listener: ConfigRegistryCallbacks) = addListener(listener)

    fun unregisterListener(listener: ConfigRegistryCallbacks) = removeListener(listener)

    fun register(listener: ConfigRegistryCallbacks) = addListener(listener)

    fun unregister(listener: ConfigRegistryCallbacks) = removeListener(listener)

    fun addRegistryListener(listener: ConfigRegistryCallbacks) = addListener(listener)

    fun removeRegistryListener(listener: ConfigRegistryCallbacks) = removeListener(listener)

    fun addConfigurationListener(listener: ConfigRegistryCallbacks) = addListener(listener)

    fun removeConfigurationListener(listener: ConfigRegistryCallbacks) = removeListener(listener)

    fun addObserver(observer: ConfigRegistryCallbacks) = addListener(observer)

    private fun valueAt(path: String): String? {
        ensureLoaded()
        return values[path] ?: defaults[path]
    }

    private fun store(path: String, value: String) {
        ensureLoaded()
        val old = values.put(path, value)
        preferences()?.edit()?.putString(path, value)?.apply()
        updateEnabled()
        if (old != value) {
            notifyListeners(false)
        }
    }

    private fun updateEnabled() {
        val version = values[PATH_VERSION]?.trim()?.toIntOrNull() ?: 1
        enabled = provisioned && version > 0
    }

    private fun notifyListeners(loadedAgain: Boolean, local: Boolean = true) {
        val configuration = configuration ?: Configuration(emptyMap())
        for (listener in listeners) {
            if (loadedAgain) {
                listener.onConfigurationUpdated(configuration, local)
            }
            listener.onConfigurationChanged(configuration, true)
        }
    }

    private fun preferences(): SharedPreferences? =
        COMLibApp.getContext()?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private fun ensureLoaded() {
        if (loaded) {
            return
        }
        synchronized(this) {
            if (loaded) {
                return
            }
            val preferences = preferences() ?: return
            val stored = HashMap<String, String>()
            for ((key, value) in preferences.all) {
                if (key.startsWith("/") && value is String) {
                    stored[key] = value
                }
            }
            values.putAll(stored)
            values.keys.retainAll(stored.keys)
            provisioned = provisioned || preferences.getBoolean(KEY_PROVISIONED, false)
            updateEnabled()
            loaded = true
        }
    }
}

/** Another name of [ConfigManager]. */
typealias WmcConfigManager = ConfigManager
