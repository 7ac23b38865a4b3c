package unnamed

/**
 * Work on a chatbot screen part: 2 on the input form lays it out again (its limits changed); 4 on
 * the chat, its subscription changed.
 */
class TargetRunnable(@JvmField val target: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when (action) {
            2 -> (target as ChatbotChatInputFormFragment).refreshLayout()
            4 -> {
                val fragment = target as ChatbotChatFragment
                if (ActivityStateChecker.isFragmentAvailable(fragment)) {
                    fragment.onSubscribeStateChanged()
                }
            }
            else -> AppLog.warn("TargetRunnable", "run", "Unknown action=$action")
        }
    }
}
