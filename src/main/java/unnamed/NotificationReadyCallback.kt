/*
 * Acknowledges a push message once its notification has either been built or failed to build.
 */
package unnamed

import com.ixvano.android.msg.push.PushNotificationsManager
import com.ixvano.android.msg.push.PushNotificationData

class NotificationReadyCallback(val handler: PushHandler, val ackMessage: PushNotificationData): (PushNotification?) -> Unit {
    override fun invoke(notification: PushNotification?) {
        // Without a notification, the ack is sent with no callback and the message is acknowledged
        // directly by its ackId; otherwise PushAckCallback receives both the message and the
        // notification.
        if (notification == null) {
            Logger2.error("V3PushNotificationHandler", "handlePushNotificationMessage.whenReady", "Unable to create notification, sending non-processed Ack and ignoring..")
            handler.sendAck(ackMessage, callback = null)
            PushNotificationsManager.acknowledge(ackMessage.ackId)
        } else {
            handler.sendAck(ackMessage, PushAckCallback(ackMessage, notification))
        }
    }
}
