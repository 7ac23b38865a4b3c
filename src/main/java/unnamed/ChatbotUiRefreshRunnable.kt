package unnamed

/** The chatbot was updated ([action] 0): the chatbot screen shows it again. */
class ChatbotUiRefreshRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 0 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.refreshChatbotUi()
        }
    }
}
