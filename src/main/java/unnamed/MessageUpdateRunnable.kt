package unnamed

/** The chatbot of a card message changed ([action] 1): the message is drawn again. */
class MessageUpdateRunnable(@JvmField val action: Int, @JvmField val message: BaseChatbotCardMessage, @JvmField val profile: ContactProfile) : Runnable {

    override fun run() {
        if (action == 1) {
            message.refresh()
        }
    }
}
