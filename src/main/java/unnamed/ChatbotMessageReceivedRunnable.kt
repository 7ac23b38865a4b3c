package unnamed

import com.dortatra.wcl.ChatbotMessage

/** A [message] of the chatbot arrived: it stopped typing, and the messages are shown again. */
class ChatbotMessageReceivedRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val message: ChatbotMessage) : Runnable {

    override fun run() {
        if (!ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        fragment.isTyping = false
        fragment.refreshView()
        fragment.refreshMessages()
    }
}
