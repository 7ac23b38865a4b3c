package unnamed

import com.witsoftware.libs.notifications.callbacks.IValidator

/**
 * Takes a notification about to be posted, with its [IValidator]: true when it took it (so it is
 * not posted now), false to let it be posted.
 */
interface NotificationValidator {
    fun validate(notification: CallNotificationBuilder, validator: IValidator?): Boolean
}
