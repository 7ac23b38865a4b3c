/*
 * Keeps the one current notification banner of the chat list in step with the remote config.
 * updateNotificationBanner derives a status from the config, the stored hash of the last closed
 * banner and the clock. Only when the resulting banner differs from the current one does it store
 * it, reset a timer to re-run at the next start or end bound, and notify listeners. It re-runs on
 * remote config changes, on timer expiry and on a non-empty closed-hash preference change. The
 * closed, tapped and displayed handlers log and pass an event name to AdjustManager.
 */
package unnamed

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

object NotificationBannerManager : NotificationBannerApi, FirebaseConfigs.FirebaseConfigListener, PreferenceStore.PreferenceChangeListener {
    /**
     * Guarded by its own lock in addListener, removeListener and the copy taken before notifying.
     */
    val listeners = ArrayList<NotificationBannerApi.NotificationBannerListener>()
    var currentBanner: NotificationBanner? = null
    /**
     * Replaced under this object's lock on every banner change, after the old timer is cancelled,
     * so only the newest timer's update can still run.
     */
    var updateTimer: Timer? = null

    /** Whether banners are shown: a banner config is known. */
    val enabled: Boolean
        get() = RemoteConfigManager.remoteConfigs != null

    /** The source of the banners of the chat list, shared by its screens once made. */
    var provider: BannerSource? = null

    /**
     * Schedules one updateNotificationBanner run on [timer] at the absolute time [scheduleTime] in
     * milliseconds. A time of 0 is an open bound, so nothing is scheduled, and a time already past
     * is reported and skipped. Example: scheduleTime = now + 5000 gives a delay of 5000 ms.
     */
    fun scheduleNextUpdate(timer: Timer, scheduleTime: Long) {
        if (scheduleTime == 0L) {
            AppLog.info("FirebaseNotificationBannerManager", "scheduleNextUpdateNotificationBanner", "Invalid time")
            return
        }

        val currentTime = System.currentTimeMillis()
        if (currentTime > scheduleTime) {
            AppLog.reportException(RuntimeException("currentTime should be lower than scheduleTime currentTime=$currentTime scheduleTime=$scheduleTime"))
            return
        }

        val task = object : TimerTask() {
            override fun run() {
                AppLog.debug("FirebaseNotificationBannerManager", "scheduleNextUpdateNotificationBanner.run", "")
                updateNotificationBanner()
            }
        }

        val delay = scheduleTime - currentTime
        AppLog.info("FirebaseNotificationBannerManager", "scheduleNextUpdateNotificationBanner", "Scheduling with delay=$delay")
        timer.schedule(task, delay)
    }

    fun updateNotificationBanner() {
        // Without a config the method only logs, and the current banner stays as it is.
        val config = RemoteConfigManager.remoteConfigs
        if (config == null) {
            SmsConcatenationSetting.logException("method must just be called when firebaseNotificationBannerConfigs is not null")
            return
        }

        val urlImage = config.urlImage

        val lastBannerClosedHash = PreferenceStore.getInstance(false).getString("notification_banner_last_banner_closed_hash", "")

        val currentTime = System.currentTimeMillis()

        // The checks run in order: an empty image URL hides first, then a closed hash equal to
        // this config's hash, and only then the time window.
        val status = if (urlImage.isEmpty()) {
            AppLog.info("FirebaseNotificationBannerManager", "calculateStatus", "invalid urlImage")
            "HIDE_IMAGE_URL_INVALID"
        } else if (!lastBannerClosedHash.isNullOrEmpty() && lastBannerClosedHash == config.hash) {
            AppLog.info("FirebaseNotificationBannerManager", "calculateStatus", "notification banner closed before urlImage=$urlImage")
            "HIDE_IMAGE_URL_LAST_CLOSED"
        } else {
            // A time of 0 means no limit
            val isStartTimeValid = config.startTime == 0L || currentTime >= config.startTime
            // The start bound is inclusive and the end bound exclusive: at exactly startTime the
            // banner is shown, and at exactly endTime it is hidden.
            val isEndTimeValid = config.endTime == 0L || currentTime < config.endTime

            // Example with startTime 1000 and endTime 2000: now 1500 gives SHOW, now 500 gives
            // HIDE_START_DATE_NOT_REACHED, and now 2500 gives HIDE_END_DATE_REACHED. A passed end
            // bound wins even when the start is not reached.
            if (isStartTimeValid && isEndTimeValid) {
                "SHOW"
            } else if (isEndTimeValid) {
                "HIDE_START_DATE_NOT_REACHED"
            } else {
                "HIDE_END_DATE_REACHED"
            }
        }

        val newBanner = NotificationBanner(
            status,
            urlImage,
            config.urlAction,
            config.startTime,
            config.endTime,
            config.hash
        )

        // Compares with equals of NotificationBanner; an unchanged banner skips storage, the timer
        // reset and notification, so repeated config callbacks do nothing.
        val changed = currentBanner != newBanner
        AppLog.debug("FirebaseNotificationBannerManager", "updateNotificationBanner", "notificationBannerChanged=$changed notificationBanner=$newBanner")

        if (changed) {
            currentBanner = newBanner

            val storedHash = PreferenceStore.getInstance(false).getString("notification_banner_last_banner_closed_hash", "")
            // A stored closed hash is dropped once the config carries a different banner. Writing
            // the empty value does not trigger another update, because onPreferenceChanged ignores
            // empty values.
            if (storedHash!!.isNotEmpty() && config.hash != storedHash) {
                PreferenceStore.getInstance(false).putString("notification_banner_last_banner_closed_hash", "")
            }

            synchronized(this) {
                updateTimer?.cancel()
                updateTimer = Timer()

                // Only SHOW and HIDE_START_DATE_NOT_REACHED need a later re-check, at the end and
                // start bounds respectively. For the other statuses the fresh timer gets no task,
                // and with SHOW and an endTime of 0 scheduleNextUpdate only logs.
                when (status) {
                    "SHOW" -> scheduleNextUpdate(updateTimer!!, config.endTime)
                    "HIDE_START_DATE_NOT_REACHED" -> scheduleNextUpdate(updateTimer!!, config.startTime)
                    else -> {}
                }
            }

            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners during its callback.
            val localListeners = synchronized(listeners) { listeners.toList() }
            CallbackLogger.logValue(localListeners.size, "listeners.size=", "FirebaseNotificationBannerManager", "notifyNotificationBannerChanged")
            for (listener in localListeners) {
                listener.onNotificationBannerChanged()
            }
        }
    }

    override fun onRemoteConfigChanged() {
        AppLog.debug("FirebaseNotificationBannerManager", "onRemoteConfigChanged", "")
        updateNotificationBanner()
    }

    /**
     * A listener already present is not added a second time.
     */
    override fun addListener(listener: NotificationBannerApi.NotificationBannerListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    override fun removeListener(listener: NotificationBannerApi.NotificationBannerListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun getBanner(): NotificationBanner? = currentBanner

    override fun onBannerClosed(notificationBannerHash: String) {
        if (notificationBannerHash.isEmpty()) {
            AppLog.debug("FirebaseNotificationBannerManager", "onNotificationBannerClosed", "Invalid notificationBannerHash")
            return
        }

        AppLog.debug("FirebaseNotificationBannerManager", "onNotificationBannerClosed", "notificationBannerHash=$notificationBannerHash")
        // Storing the hash makes the next update hide this banner; onPreferenceChanged starts that
        // update when this object receives preference changes.
        PreferenceStore.getInstance(false).putString("notification_banner_last_banner_closed_hash", notificationBannerHash)
        AdjustManager.ignoreEvent("EVENT_MESSAGES_BANNER_X_TAPPED")
    }

    override fun onBannerTapped(notificationBannerHash: String) {
        if (notificationBannerHash.isEmpty()) {
            AppLog.debug("FirebaseNotificationBannerManager", "onNotificationBannerTapped", "Invalid notificationBannerHash")
            return
        }

        AppLog.debug("FirebaseNotificationBannerManager", "onNotificationBannerTapped", "notificationBannerHash=$notificationBannerHash")
        AdjustManager.ignoreEvent("EVENT_MESSAGES_BANNER_TAPPED")
    }

    override fun onBannerDisplayed(notificationBannerHash: String) {
        if (notificationBannerHash.isEmpty()) {
            AppLog.debug("FirebaseNotificationBannerManager", "onNotificationBannerDisplayed", "Invalid notificationBannerHash")
            return
        }

        AppLog.debug("FirebaseNotificationBannerManager", "onNotificationBannerDisplayed", "notificationBannerHash=$notificationBannerHash")
        AdjustManager.ignoreEvent("EVENT_MESSAGES_BANNER_DISPLAYED")
    }

    override fun onPreferenceChanged(value: Any?, preference: String) {
        AppLog.debug("FirebaseNotificationBannerManager", "onPreferenceChanged", "preference=$preference value=$value")
        // Only the closed-hash key with a non-empty string value re-runs the update; other keys,
        // and clearing the hash, are ignored.
        if (preference == "notification_banner_last_banner_closed_hash" && TextHelper.isNotEmpty(value as? String)) {
            updateNotificationBanner()
        }
    }
}
