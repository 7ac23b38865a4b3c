package unnamed

/**
 * An event for a screen: 1 on a chatbot chat, an error event of its session arrived, so the chatbot
 * parts of the screen are shown again.
 */
class EventRunnable(@JvmField val target: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when {
            action == 1 && target is ChatbotChatFragment -> {
                if (ActivityStateChecker.isFragmentAvailable(target)) {
                    target.refreshChatbotUi()
                }
            }
            else -> AppLog.error("EventRunnable", "run", "Unsupported action=$action for $target")
        }
    }
}
