package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.api.ConversationAPI
import com.ixvano.android.msg.chatbots.ChatbotsManager

/**
 * Handles incoming chatbot messages; [mode] 0 raises the chatbot message notification of a message
 * not shown yet.
 */
class IncomingChatbotMessageHandler(@JvmField val mode: Int) : ConversationAPI.EventChatbotMessageCallback {

    override fun onEventChatbotMessage(message: ChatbotMessage) {
        AppLog.debug("ChatbotsManager", "subscribeNotifications.subscribeIncomingChatbotMessageEvent", "id=${message.id}")
        if (mode == 0 && !message.displayed) {
            ChatbotsManager.notifyChatbotMessage(null, message, true)
        }
    }
}
