package unnamed

/** The chatbot changed ([action] 1): the chatbot screen shows it again. */
class ChatbotRefreshRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 1 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.refreshChatbotUi()
        }
    }
}
