package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.ixvano.android.msg.chatbots.ChatbotsManager

/**
 * Hears whether a chatbot [message] was sent: a failure is logged and, unless [silent], shown as
 * a failed-message notification (handled by the [sendCallback]'s policy).
 */
class ChatbotSendListener(
    @JvmField val sendCallback: SendCallback?,
    @JvmField val message: ChatbotMessage,
    @JvmField val silent: Boolean,
) : ChatbotDispatcher.Callback {

    override fun onResult(sent: Boolean) {
        AppLog.info("ChatbotsManager", "sendChatbotMessage", "id=${message.id} sent=$sent")
        if (!sent && !silent) {
            ChatbotsManager.notifyChatbotMessage(sendCallback, message, false)
        }
    }
}
