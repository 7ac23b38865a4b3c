package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationHelper
import java.util.Collections

/**
 * Posts the notifications of chatbot messages ([ChatbotMessageNotification], type 5, one per
 * chatbot conversation, opening its chat): a new message not shown yet, or a message that could
 * not be sent. A message that [messageStore] holds keeps its notification when it is read; a
 * notified message is not put there, so reading it clears its notification ([ChatbotEventHandler2]).
 */
class ChatbotNotificationHandler {

    /** The chatbot messages whose notification stays when they are read, by id. */
    class MessageStore {
        private val ids: MutableSet<Int> = Collections.synchronizedSet(HashSet())

        fun add(message: ChatbotMessage) {
            ids.add(message.id)
        }

        fun remove(message: ChatbotMessage) {
            ids.remove(message.id)
        }

        operator fun contains(message: ChatbotMessage): Boolean = ids.contains(message.id)

        fun clear() {
            ids.clear()
        }
    }

    @JvmField
    val messageStore = MessageStore()

    /**
     * Notifies [message]: [incoming] for a new message from the chatbot, otherwise a message to it
     * that failed. [sendCallback] is the sender's (logged with the notification).
     */
    fun notify(sendCallback: SendCallback?, message: ChatbotMessage, incoming: Boolean) {
        val context = com.dortatra.wcl.COMLibApp.getContext() ?: return
        val serviceId = ChatbotsConverter.uriToServiceId(message.peer)
        val name = ChatbotUtils.getName(ChatbotUtils.getChatbot(message.peer, false)).ifEmpty {
            ChatbotUtils.getNameForId(serviceId)
        }
        val text = context.getString(
            if (incoming) R.string.chatbot_notification_new_message else R.string.chatbot_notification_failed_message
        )
        val notification = ChatbotMessageNotification(PeerUtils.toNotificationId(message.peer), message, message.content)
        notification.setTitle(name)
        notification.setText(text)
        notification.setTicker(text)
        notification.setSmallIconID(ThemeResolver.resolveResourceId(R.attr.applicationNotificationNewMessageIcon))
        notification.setDefaults(unnamed.NotificationHelper.getDefaults())
        notification.setClickAction(IntentCreator.createChatIntentForUri(context, message.peer, false))
        AppLog.debug("ChatbotsManager", "notifyChatbotMessage", "id=${message.id} incoming=$incoming callback=$sendCallback")
        NotificationHelper.getInstance().createNotification(notification)
    }

    companion object {
        /** Notification type of chatbot messages. */
        const val TYPE = 5
    }
}
