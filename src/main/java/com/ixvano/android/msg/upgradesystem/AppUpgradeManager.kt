package com.ixvano.android.msg.upgradesystem

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationHelper
import com.witsoftware.libs.notifications.SimpleNotification
import unnamed.AppLog
import unnamed.CheckForUpdateTask
import unnamed.ConfigManager
import com.ixvano.android.msg.notifications.NotificationChannels
import unnamed.UpdateCheckCallback
import unnamed.UpdateListener
import unnamed.UpgradeApi
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The app's upgrade system (whether a newer version of the app is offered), as the screens that
 * show its state follow it: [listeners] are the ones told when an upgrade check starts and ends.
 * Checks run in the background ([requestUpdateCheck]) against the service's version end point
 * ([upgradeApi]), one at a time ([isCheckingForUpdate]).
 */
object AppUpgradeManager {

    private const val TAG = "AppUpgradeManager"

    /** The notification (type 0) that offers the upgrade. */
    private const val UPGRADE_NOTIFICATION_ID = -861673302

    /** Told of each upgrade check. */
    @JvmField
    val listeners: MutableSet<UpdateListener> = CopyOnWriteArraySet()

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "AppUpgradeManager").apply { isDaemon = true }
    }

    @Volatile
    private var checking = false

    /** Whether a check for a new version runs now. */
    val isCheckingForUpdate: Boolean
        get() = checking

    /** Marks a check as running or ended, and tells the [listeners]. */
    fun setCheckingForUpdate(value: Boolean) {
        checking = value
        for (listener in listeners) {
            if (value) listener.onUpdating() else listener.onUpdated()
        }
    }

    /** Same as [setCheckingForUpdate] on [manager]. */
    @JvmStatic
    fun setChecking(manager: AppUpgradeManager, value: Boolean) {
        manager.setCheckingForUpdate(value)
    }

    /** The service's version end point, or null when the configuration names none. */
    val upgradeApi: UpgradeApi?
        get() {
            val url = ConfigManager.INSTANCE.getValue("/application/serviceproviderext/appupgrade/newversioncheckurl", 0)
            return if (url.isEmpty()) null else UpgradeApi(url)
        }

    /** Runs the next check once [updateRepeatInterval] milliseconds have passed. */
    fun scheduleNextCheck(updateRepeatInterval: Long) {
        executor.schedule({ CheckForUpdateTask(updateRepeatInterval).invoke() }, updateRepeatInterval, TimeUnit.MILLISECONDS)
    }

    /**
     * Asks [api] for the latest version in the background and tells [callback]: a version other
     * than the installed one is available, the same one is up to date.
     */
    fun requestUpdateCheck(api: UpgradeApi, callback: UpdateCheckCallback) {
        executor.execute {
            val body = api.checkForNewVersion()
            when {
                body == null -> callback.onFailure()
                body.latestVersion.isEmpty() || body.latestVersion == unnamed.ActivityUtils.getAppVersion() -> callback.onUpToDate()
                else -> callback.onUpdateAvailable(body)
            }
        }
    }

    /** The upgrade state changed: the [listeners] show it again. */
    fun refreshUpgradeState() {
        AppLog.debug(TAG, "refreshUpgradeState", "listeners=" + listeners.size)
        for (listener in listeners) {
            listener.onUpdated()
        }
    }

    /** Posts the notification that offers the upgrade; a tap opens [upgradeUrl]. */
    fun notifyUpgrade(upgradeUrl: String, mandatory: Boolean) {
        AppLog.debug(TAG, "notifyUpgrade", "mandatory=$mandatory; upgradeUrl=$upgradeUrl")
        val context = COMLibApp.getContext()
        val channelId = NotificationChannels.getChannelId(context, NotificationChannels.GENERAL)
        val notification = object : SimpleNotification(0, UPGRADE_NOTIFICATION_ID, channelId) {
            override fun build(context: Context): NotificationCompat.Builder {
                val builder = super.build(context)
                    .setContentTitle(context.getString(R.string.app_upgrade_title))
                    .setContentText(context.getString(R.string.app_upgrade_optional_message))
                    .setAutoCancel(!mandatory)
                    .setOngoing(mandatory)
                if (upgradeUrl.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl))
                    builder.setContentIntent(PendingIntent.getActivity(context, UPGRADE_NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                }
                return builder
            }
        }
        NotificationHelper.getInstance().createNotification(notification)
    }

    /** The app's string [resId]. */
    fun getString(resId: Int): String = COMLibApp.getContext().getString(resId)
}
