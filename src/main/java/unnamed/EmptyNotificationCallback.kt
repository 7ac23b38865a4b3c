package unnamed

import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IValidator

/** A validator of the notification helper that lets every notification be posted. */
class EmptyNotificationCallback : IValidator {
    override fun isValid(notification: SimpleNotification): Boolean = true
}
