package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.notifications.NotificationController

/**
 * Runs one action about a chatbot message: 2 (on the file transfer strand) a chatbot file message
 * was shown, so its notification is dismissed; 0 (on the main thread) a message of an open
 * chatbot screen timed out or expired, so the screen's messages are refreshed.
 */
class ChatbotMessageRunnable(@JvmField val target: Any, @JvmField val event: MessageEvent?, @JvmField val action: Int) : Runnable {

    constructor(message: ChatbotMessage, action: Int) : this(message, null, action)

    override fun run() {
        when (action) {
            2 -> {
                val message = target as ChatbotMessage
                ChatbotsManager.notificationHandler.messageStore.remove(message)
                NotificationController.getInstance()
                    .dismissNotification(ChatbotNotificationHandler.TYPE, PeerUtils.toNotificationId(message.peer), ChatbotMessageMatcher(message))
            }
            0 -> {
                val fragment = target as ChatbotChatFragment
                if (ActivityStateChecker.isFragmentAvailable(fragment)) {
                    AppLog.info(fragment.logTag, "onMessageUpdatedEvent", "Refreshing for $event")
                    fragment.refreshMessages()
                }
            }
            else -> AppLog.error("ChatbotMessageRunnable", "run", "Unsupported action=$action")
        }
    }
}
