/*
 * Builds an ongoing notification titled for a restore or a backup, then starts BackupService in
 * the foreground with the action "action_start", passing the notification and a fixed id as
 * extras; nothing is kept between calls.
 */
package unnamed

import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.notifications.BackupService
import com.ixvano.android.msg.notifications.NotificationChannels

/** Starts the backup service showing the backup's or the restore's ongoing notification. */
object BackupServiceLauncher {

    /**
     * Every call passes this same id, so the service gets one id for both the backup and the
     * restore notification.
     */
    private const val NOTIFICATION_ID = 0x4241

    /** [action]: "show_backup_notification" or "show_restore_notification", asked by [triggeredBy]. */
    @JvmStatic
    fun startService(action: String, triggeredBy: String) {
        val context = COMLibApp.getContext()
        // Only "show_restore_notification" gets the restore title; any other action, unknown ones
        // included, is shown as a backup.
        val title = if (action == "show_restore_notification") R.string.backup_notification_restore
        else R.string.backup_notification_backup
        val notification = NotificationCompat.Builder(context,
            NotificationChannels.getChannelId(context, NotificationChannels.GENERAL))
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(context.getString(title))
            .setOngoing(true)
            .build()
        AppLog.debug("BackupServiceLauncher", "startService", "action=$action | triggeredBy=$triggeredBy")
        // On Android 8 and later the started service must call startForeground soon after this;
        // the notification and id extras give it what to show.
        ContextCompat.startForegroundService(context, Intent(context, BackupService::class.java)
            .setAction("action_start")
            .putExtra("extra_notification", notification)
            .putExtra("extra_id", NOTIFICATION_ID))
    }
}
