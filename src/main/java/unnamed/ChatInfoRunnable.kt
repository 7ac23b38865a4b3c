package unnamed

/** The chat's information was loaded ([action] 4): the chatbot screen's subtitle shows it. */
class ChatInfoRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 4 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.updateSubtitle()
        }
    }
}
