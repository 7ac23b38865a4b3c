package unnamed

import com.dortatra.wcl.ChatMessage
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IValidator

/**
 * Accepts the dismissal of a notification only when it is the notification of [message]'s
 * conversation (the message was read elsewhere, so its conversation's notification goes).
 */
class MessageNotificationCallback(private val message: ChatMessage) : IValidator {
    override fun isValid(notification: SimpleNotification): Boolean =
        notification.id == PeerUtils.toNotificationId(message.peer)
}
