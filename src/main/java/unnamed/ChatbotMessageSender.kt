package unnamed

import com.dortatra.wcl.COMLibApp

/** Hands chatbot messages to COMLib to be sent; used by [ChatbotDispatcher]. */
class ChatbotMessageSender {

    /** Sends the chatbot message of [params]; false when it holds none or COMLib refuses it. */
    fun send(params: VerifyParams): Boolean {
        val message = params.chatbotMessage
        if (message == null) {
            AppLog.error("ChatbotsManager", "send", "Not a chatbot message: $params")
            return false
        }
        return try {
            COMLibApp.comLibInstance().apis().conversation().sendChatbotMessage(message)
        } catch (e: RuntimeException) {
            AppLog.error("ChatbotsManager", "send", "Sending failed: ${e.message}")
            false
        }
    }
}
