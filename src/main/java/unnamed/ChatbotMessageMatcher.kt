package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IValidator

/** Matches the chatbot message notification of the conversation of [message]. */
class ChatbotMessageMatcher(@JvmField val message: ChatbotMessage) : IValidator {

    override fun isValid(notification: SimpleNotification): Boolean =
        notification.type == ChatbotNotificationHandler.TYPE && notification.id == PeerUtils.toNotificationId(message.peer)
}
