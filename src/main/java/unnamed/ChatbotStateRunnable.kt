package unnamed

/** The download state of chatbot [serviceId] changed ([action] 1): the chatbot screen shows it again. */
class ChatbotStateRunnable(@JvmField val action: Int, @JvmField val fragment: ChatbotChatFragment, @JvmField val serviceId: String) : Runnable {

    override fun run() {
        if (action == 1 && ActivityStateChecker.isFragmentAvailable(fragment) && fragment.chatbot?.serviceId() == serviceId) {
            fragment.refreshChatbotUi()
        }
    }
}
