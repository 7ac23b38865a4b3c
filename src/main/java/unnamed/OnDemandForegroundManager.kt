/*
 * Keeps a foreground notification running through NotificationForegroundService only while asked
 * to. create starts the service, and remove ends it. The only state kept is the id of the last
 * notification created. remove acts only when given that id, and initialize, tearDown and update
 * do nothing.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.witsoftware.libs.notifications.IForegroundManager
import com.witsoftware.libs.notifications.NotificationForegroundService

class OnDemandForegroundManager : IForegroundManager {

    /**
     * The id of the current ongoing notification.
     */
    var currentId: Int = 0

    /**
     * @see [IForegroundManager.initialize]
     */
    override fun initialize(context: Context) {
        /* no-op */
    }

    /**
     * @see [IForegroundManager.create]
     */
    override fun create(context: Context, id: Int, foregroundServiceType: Int, notification: Notification) {
        /*
         * Save current ongoing notification
         */
        AppLog.log("OndemandForegroundManager", "create", LogMessageFormatter.format(id, Build.VERSION.SDK_INT, "id=", ", buildVersion="))
        // The id is kept so that a later remove can tell whether it targets this notification.
        currentId = id
        val intent = Intent(context, NotificationForegroundService::class.java).apply {
            action = "action_start"
            putExtra("extra_notification", notification)
            putExtra("extra_id", id)
            putExtra("extra_service_type", foregroundServiceType);
            // The full-screen intent is taken off the notification and sent as its own extra, so
            // the notification arrives without it.
            notification.fullScreenIntent?.let {
                notification.fullScreenIntent = null
                putExtra("extra_pending_intent", it)
            }
        }
        // ContextCompat uses startForegroundService on API 26 and above, and startService below
        // that.
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * @see [IForegroundManager.tearDown]
     */
    override fun tearDown(context: Context) {
        /* no-op */
    }

    /**
     * @see [IForegroundManager.update]
     */
    override fun update(context: Context, force: Boolean) {
        /* no-op */
    }

    /**
     * @see [IForegroundManager.remove]
     */
    override fun remove(context: Context, id: Int) {
        /*
         * Remove current ongoing notification
         */
        AppLog.log("OndemandForegroundManager", "remove", LogMessageFormatter.format(id, currentId, "id=", " | currentOngoingNotification="))

        // Ids that don't match are ignored. For example, after create(5), remove(3) does nothing
        // and remove(5) ends the service.
        if (id == currentId) {
            // Resetting the id makes a repeated remove(5) a no-op.
            currentId = -1
            val intent = Intent(context, NotificationForegroundService::class.java).apply {
                action = "action_end"
                putExtra("extra_id", id)
            }

            context.startService(intent)
        }
    }
}
