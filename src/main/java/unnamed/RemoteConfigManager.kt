/*
 * Reads a banner configuration from the remote-config instance registered under a fixed app name,
 * stores it in a shared field and notifies registered callbacks. getRemoteConfig looks the app up
 * under a lock and refreshRemoteConfigs builds the RemoteConfigs value from four keys. Along the
 * way, parseDateToMillis turns each empty, unparsable or failing date string into 0. On a
 * real-time update, the nested listener loads both caches, activates the loaded values once both
 * loads finish and logs any error, without itself rebuilding remoteConfigs.
 */
package unnamed

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Locale

object RemoteConfigManager {

    @JvmField
    val configListeners = ArrayList<ConfigUpdateCallback>()
    @JvmField
    var remoteConfigs: RemoteConfigs? = null



    @JvmStatic
    fun getRemoteConfig(): RemoteConfig {
        val app = synchronized(AppInstance.LOCK) {
            val found = AppInstance.INSTANCES.get("FIREBASE_APP_REMOTE_CONFIG") as AppInstance?
            if (found == null) {
                val appNames = AppInstance.getAllAppNames()
                // The message appends the available names joined by ", ", or nothing when no app
                // is registered.
                throw IllegalStateException(
                    "FirebaseApp with name FIREBASE_APP_REMOTE_CONFIG doesn't exist. " +
                        (if (appNames.isEmpty()) "" else "Available app names: " + TextUtils.join(", ", appNames))
                )
            }
            // The state update runs while AppInstance.LOCK is still held, before the liveness
            // check.
            found.stateProvider.get().update()
            found
        }
        app.checkAlive()
        return app.components.get(RemoteConfigProvider::class.java).defaultConfig()
    }

    @JvmStatic
    fun refreshRemoteConfigs() {
        val remoteConfig = getRemoteConfig()
        // A key the activated configuration lacks reads as empty (no banner, no time limit).
        val urlImage = remoteConfig.getString("banner_url_image")!!
        val urlAction = remoteConfig.getString("banner_url_action")!!
        val datetimeStart = remoteConfig.getString("banner_datetime_start")!!
        val datetimeEnd = remoteConfig.getString("banner_datetime_end")!!
        val dateStartMs = parseDateToMillis(datetimeStart)
        val dateEndMs = parseDateToMillis(datetimeEnd)
        // For image "a", action "b" and two dates that both parse to 0, the result is "a.b.0.0".
        val joinedConfigs = TextUtils.join(
            ".",
            listOf(urlImage, urlAction, dateStartMs.toString(), dateEndMs.toString())
        )!!

        remoteConfigs = RemoteConfigs(
            dateStartMs,
            dateEndMs,
            urlImage,
            urlAction,
            joinedConfigs
        )
        AppLogger.info(
            "FirebaseRemoteConfigManager",
            "updateRemoteConfigs",
            "remoteConfigs=${remoteConfigs.toString()}"
        )
        // Callbacks run on a snapshot outside the lock, so a callback that adds or removes
        // listeners does not alter the list being iterated.
        synchronized(configListeners) {
            configListeners.toList()
        }.forEach { it.onUpdated() }
    }



    @JvmStatic
    fun parseDateToMillis(timestampString: String?): Long{
        return try {
            if (TextUtils.isEmpty(timestampString)) {
                AppLogger.debug("FirebaseRemoteConfigManager", "parseCalendar", "Empty Date")
                return 0L
            } else {
                // The pattern is interpreted in the default locale and time zone, and text that
                // does not match it throws ParseException, which the catch below turns into 0.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val date = format.parse(timestampString!!)
                return if (date != null) {
                    date.time
                } else {
                    AppLogger.warn("FirebaseRemoteConfigManager", "parseCalendar", "Invalid date")
                    return 0L
                }
            }
        } catch (e: Exception) {
            AppLogger.warn(
                "FirebaseRemoteConfigManager",
                "parseCalendar",
                "error=${e.message}")
            // 0 therefore stands for empty, invalid and failed input alike.
            0L
        }
    }

    fun interface ConfigUpdateCallback {
        fun onUpdated()
    }


    class NotificationConfigUpdateListener: ConfigUpdateListener {

        override fun onUpdate(configUpdate: ConfigUpdate) {
            AppLogger.info(
                "FirebaseRemoteConfigManager.NotificationConfigUpdateListener", "onUpdate",
                "configUpdate=${configUpdate}"
            )
            val remoteConfig = getRemoteConfig()
            // Both loads start at once; activation waits for both in the continuation below.
            val firstTask = remoteConfig.primaryCache.load()
            val secondTask = remoteConfig.secondaryCache.load()
            val bothCompleteTask = TaskUtils.whenAll(firstTask, secondTask)
            val continuation = ActivateContinuation(remoteConfig, firstTask, secondTask)
            // activates the loaded values once both loads are complete
            val activateTask = bothCompleteTask.continueWith(remoteConfig.executor, continuation)
            // Only failures reach the logger; a successful activation is not reported here.
            activateTask.addListener(ListenerAdapter(RemoteConfigErrorLogger))
        }

        override fun onError(error: ConfigError) {
            AppLogger.info(
                "FirebaseRemoteConfigManager.NotificationConfigUpdateListener", "onError",
                "error=${error.message}"
            )
        }
    }

}
