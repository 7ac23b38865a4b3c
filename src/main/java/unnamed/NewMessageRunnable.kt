package unnamed

import com.dortatra.wcl.ChatbotMessage

/** Checks whether a new chatbot [message] is unchecked (action 5), on the unchecked messages strand. */
class NewMessageRunnable(@JvmField val message: ChatbotMessage, @JvmField val action: Int) : Runnable {

    override fun run() {
        UncheckedMessagesManager.isUncheckedMessage(message.content, message.peer)
    }
}
