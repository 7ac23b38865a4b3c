package unnamed

/** The download of chatbot [serviceId] completed ([action] 0): the chatbot screen shows it again. */
class ChatbotUpdateRunnable(@JvmField val action: Int, @JvmField val fragment: ChatbotChatFragment, @JvmField val serviceId: String) : Runnable {

    override fun run() {
        if (action == 0 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.refreshChatbotUi()
        }
    }
}
