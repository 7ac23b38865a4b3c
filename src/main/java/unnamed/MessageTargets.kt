package unnamed

import com.dortatra.wcl.ChatbotMessage

/** What is known of the sender of a chatbot message. */
object MessageTargets {

    /** The chatbot that sent [message], or null when it is unknown. */
    @JvmStatic
    fun targetOf(message: ChatbotMessage): Any? {
        val bot = message.botUri ?: return null
        return ChatbotUtils.getChatbotInfo(bot, false)
    }
}
