package unnamed

/**
 * An event of the chatbot screen with its [payload]: 16384 the user's location changed (the input,
 * whose location sharing depends on it, is refreshed); 2 a file transfer was added or changed (the
 * messages are refreshed).
 */
class ChatbotLocationRunnable(@JvmField val fragment: ChatbotChatFragment, @JvmField val action: Int, @JvmField val payload: Any?) : Runnable {

    override fun run() {
        if (!ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        when (action) {
            16384 -> fragment.refreshChatbotInput(fragment.getSubscribeState())
            2 -> fragment.refreshMessages()
            else -> AppLog.warn("ChatbotLocationRunnable", "run", "Unknown action=$action")
        }
    }
}
