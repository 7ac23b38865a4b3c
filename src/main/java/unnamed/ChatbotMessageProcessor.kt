package unnamed

import com.dortatra.wcl.ChatbotMessage

/** Takes a chatbot message. */
fun interface ChatbotMessageProcessor {
    fun process(message: ChatbotMessage)
}
