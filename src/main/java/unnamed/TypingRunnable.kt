package unnamed

/** The quick share selection changed ([action] 2): the chatbot screen's view is refreshed. */
class TypingRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 2) {
            fragment.refreshView()
        }
    }
}
