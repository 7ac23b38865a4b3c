package unnamed

import android.content.Context
import com.witsoftware.libs.notifications.SimpleNotification

/**
 * Makes a notification silent before it is offered to a sender's interceptor
 * ([SilentNotificationCallback.interceptor]): a [ChatNotificationBuilder] loses its sound and
 * vibration.
 */
object SilentNotificationHelper {
    @JvmStatic
    fun configureSilent(context: Context, notification: SimpleNotification, callback: SilentNotificationCallback?) {
        if (notification is ChatNotificationBuilder) {
            notification.silent = true
            notification.vibrate = NotificationUtils.VIBRATE_OFF
        }
        AppLog.debug("SilentNotificationHelper", "configureSilent", "notification=${notification.id} callback=$callback")
    }
}
