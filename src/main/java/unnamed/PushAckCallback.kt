package unnamed

import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.push.PushNotificationData
import com.ixvano.android.msg.push.PushNotificationsManager

/** Once the ack of the push [data] is answered, shows its [notification] and marks the push handled. */
class PushAckCallback(private val data: PushNotificationData, private val notification: PushNotification) : (Int) -> Unit {
    override fun invoke(result: Int) {
        AppLog.debug("PushAckCallback", "invoke", "ack result=$result")
        NotificationHelper.getInstance().createNotification(notification)
        PushNotificationsManager.pushShown(notification)
        PushNotificationsManager.acknowledge(data.ackId)
    }
}
