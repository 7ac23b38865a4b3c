package unnamed

import java.util.concurrent.TimeUnit

/**
 * Keeps the app settings in step with the settings server ([service]): settings changed on the
 * device are queued ([pendingIds], kept in the preferences) and sent by a [SettingsSyncTask];
 * the server's settings are fetched by a [RefreshSettingsTask] and written back through the
 * [client]. All of it runs on the [SettingsSyncScope] thread. While no server is set, nothing is
 * sent or fetched and the queue waits.
 */
class CentralizedSettingsManager(@JvmField val client: SettingsSyncClient) {

    /** Whoever created the manager (the settings manager); told nothing more than its creation. */
    interface Callback

    @JvmField
    @Volatile
    var callback: Callback? = null

    /** The settings server; null while none is set. */
    @Volatile
    var service: CentralizedSettingsService? = null

    /** Where the settings' values are read from (the app settings). */
    val store: SettingsSyncClient
        get() = client

    val preferences: PreferenceStore
        get() = PreferenceStore.getInstance(false)

    /** Path of the user's settings on the server. */
    val settingsPath: String = "settings"

    /** The ETag of the settings last fetched, kept in the preferences; "" or null for none. */
    @Volatile
    var etag: String? = preferences.getString(KEY_LAST_UPDATE, null)

    var lastUpdate: String
        get() = etag ?: ""
        set(value) {
            etag = value
        }

    @Volatile
    var retryCount: Int = 0

    val maxRetries: Int = 3

    /** Delay before a failed request is tried again, in milliseconds. */
    val retryDelay: Long = DEFAULT_RETRY_DELAY

    @Volatile
    var syncAttempts: Int = 0

    @Volatile
    var refreshAttempts: Int = 0

    @Volatile
    var isSynced: Boolean = false

    /** The settings changed on the device and not yet sent. */
    val pendingIds: MutableSet<NetworkSettingId> = HashSet()

    /** Same set as [pendingIds]: the ids of the network settings changed and not yet sent. */
    val networkSettingIds: MutableSet<NetworkSettingId>
        get() = pendingIds

    /** Same as [syncAttempts]: the sends tried for the pending settings. */
    var storedPendingCount: Int
        get() = syncAttempts
        set(value) {
            syncAttempts = value
        }

    /** Same as [retryCount]: the failed requests retried in a row. */
    var storedErrorCount: Int
        get() = retryCount
        set(value) {
            retryCount = value
        }

    /** The keys of the requests in progress; each is removed (under the manager's lock) when its request ends. */
    val pendingRequests: MutableSet<String> = HashSet()

    /** The values last known on the server, by network id. */
    val networkSettingValues: MutableMap<String, String> = HashMap()

    /** Whether a server is set, so that there is something to synchronise with. */
    val isEnabled: Boolean
        get() = service != null

    /** Whether the server can be reached now: one is set and the account is registered. */
    val isServiceAvailable: Boolean
        get() = service != null && ConfigManager.isRegistered()

    init {
        val stored = preferences.getString(KEY_PENDING, null)
        if (!stored.isNullOrEmpty()) {
            for (id in stored.split(SEPARATOR)) {
                if (id.isNotEmpty()) {
                    pendingIds.add(NetworkSettingId(null, id))
                }
            }
        }
    }

    /** The settings changed on the device and not yet sent, as a copy. */
    fun pendingChanges(): Set<NetworkSettingId> = synchronized(pendingIds) { HashSet(pendingIds) }

    /** Whether [value] of the setting [id] differs from the server's, so that it must be sent. */
    fun needsSync(value: Any?, id: NetworkSettingId): Boolean {
        if (value == null) {
            return false
        }
        return synchronized(networkSettingValues) { networkSettingValues[id.networkId] } != value.toString()
    }

    /** Keeps [pendingIds] in the preferences. */
    fun persist() {
        val ids = synchronized(pendingIds) { pendingIds.joinToString(SEPARATOR) { it.networkId } }
        preferences.putString(KEY_PENDING, ids)
    }

    /** Runs [task] on the synchronisation thread after [delay] milliseconds. */
    fun schedule(delay: Long = 0L, name: String? = null, task: () -> Unit) {
        AppLog.debug(TAG, "schedule", "name=$name, delay=$delay")
        SettingsSyncScope.INSTANCE.executor.schedule({
            try {
                task()
            } catch (e: RuntimeException) {
                AppLog.error(TAG, "schedule", "Task failed! name=$name, error=$e")
            }
        }, delay, TimeUnit.MILLISECONDS)
    }

    /** The delay before retrying after [response]: its Retry-After header, or [retryDelay]. */
    fun getRetryDelay(response: CentralizedSettingsService.Response): Long {
        val seconds = response.raw.headers["Retry-After"]?.trim()?.toLongOrNull()
        return if (seconds != null && seconds > 0) TimeUnit.SECONDS.toMillis(seconds) else retryDelay
    }

    /** Forgets what was synchronised: the queue, the server's values and the last ETag. */
    fun reset() {
        schedule(name = "CentralizedSettingsManager.reset", task = ResetSettingsAction(this))
    }

    companion object {
        private const val TAG = "CentralizedSettingsManager"
        private const val KEY_LAST_UPDATE = "preferences_centralized_settings_last_update"
        private const val KEY_PENDING = "preferences_centralized_settings_pending"
        private const val SEPARATOR = ","
        private const val DEFAULT_RETRY_DELAY = 30_000L

        /** Runs [block] on [manager]'s synchronisation thread (the other arguments are unused). */
        @JvmStatic
        fun launchWithDefaults(manager: CentralizedSettingsManager, context: Any?, start: Any?, block: () -> Unit, mask: Int) {
            manager.schedule(0L, null, block)
        }

        /** Runs [task] named [name] on [manager]'s thread, after [delay] milliseconds (none for null). */
        @JvmStatic
        fun runTask(manager: CentralizedSettingsManager, delay: Long?, name: String?, task: () -> Unit, mask: Int) {
            manager.schedule(delay ?: 0L, name, task)
        }

        /** Runs the refresh [task] on [manager]'s thread after [delay] milliseconds. */
        @JvmStatic
        fun scheduleRefresh(manager: CentralizedSettingsManager, delay: Long, name: String?, task: () -> Unit, mask: Int) {
            manager.schedule(delay, name ?: "CentralizedSettingsManager.refresh", task)
        }

        /** The queue of [manager]'s changed settings changed: it is kept in the preferences. */
        @JvmStatic
        fun notifyIdsChanged(manager: CentralizedSettingsManager) {
            AppLog.debug(TAG, "notifyIdsChanged", "pending=${manager.pendingIds.size}")
            manager.persist()
        }

        /** The server's values known to [manager] changed: a refresh may apply them again. */
        @JvmStatic
        fun notifyValuesChanged(manager: CentralizedSettingsManager) {
            AppLog.debug(TAG, "notifyValuesChanged", "values=${manager.networkSettingValues.size}")
            manager.isSynced = false
        }

        /** Keeps the server's values of [settings] as the values last known on the server. */
        @JvmStatic
        fun updateCache(manager: CentralizedSettingsManager, settings: CentralizedSettings) {
            synchronized(manager.networkSettingValues) {
                manager.networkSettingValues.clear()
                manager.networkSettingValues.putAll(settings.values)
            }
        }

        /** Settings changed on the device and now equal to the server's no longer need sending. */
        @JvmStatic
        fun updateFeatures(manager: CentralizedSettingsManager, settings: CentralizedSettings) {
            synchronized(manager.pendingIds) {
                manager.pendingIds.removeAll { settings.values[it.networkId] == manager.store.getSetting(it)?.toString() }
            }
            manager.persist()
        }

        /**
         * Writes the server's values into the app settings, except those changed on the device and
         * not sent yet; null settings (none on the server) leave the settings as they are.
         */
        @JvmStatic
        fun applySettings(manager: CentralizedSettingsManager, settings: CentralizedSettings?) {
            if (settings == null) {
                return
            }
            val pending = manager.pendingChanges().map { it.networkId }.toSet()
            for ((networkId, value) in settings.values) {
                if (networkId !in pending) {
                    manager.client.applyValue(networkId, value)
                }
            }
            manager.client.settings.rebuildAppSettings()
        }

        @JvmStatic
        fun onRefreshCompleted(manager: CentralizedSettingsManager) {
            manager.isSynced = true
            manager.refreshAttempts = 0
            AppLog.debug(TAG, "onRefreshCompleted", "lastUpdate=" + manager.lastUpdate)
        }
    }
}
