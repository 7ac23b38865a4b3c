package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * Shows the notifications that ask the user for a provisioning step (phone number, password,
 * terms): a general notification of type 0 that opens the step's screen when tapped and stays
 * until the step is done (the caller dismisses it).
 */
object ProvisioningNotifier {

    private const val TAG = "ProvisioningNotifier"

    /** Shows (or replaces) notification [id] with [text]; a tap starts [intent]. */
    @JvmStatic
    fun showNotification(id: Int, intent: Intent, text: String?) {
        val context = COMLibApp.getContext()
        if (context == null) {
            AppLog.error(TAG, "showNotification", "No context. id=$id")
            return
        }
        val notification = AppNotification(0, id,
            NotificationChannels.channelFor(context, "GENERAL_NOTIFICATION_CHANNEL"))
        notification.setTitle(context.getString(R.string.app_name))
        notification.setText(text)
        notification.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationIcon))
        notification.contentIntent = PendingIntent.getActivity(context, id, intent,
            ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false))
        notification.setAutoCancel(false)
        AppLog.debug(TAG, "showNotification", "id=$id, intent=$intent")
        NotificationHelper.getInstance().createNotification(notification)
    }
}
