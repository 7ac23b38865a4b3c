package unnamed

import android.os.Bundle

/** Runs the external [action] (with [extras]) on the chatbot screen ([mode] 0), after the current frame. */
class HandlerRunnable(
    @JvmField val fragment: ChatbotChatFragment,
    @JvmField val action: String,
    @JvmField val extras: Bundle?,
    @JvmField val mode: Int,
) : Runnable {

    override fun run() {
        if (mode == 0 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            ChatbotChatFragment.doHandleExternalActions(fragment, action, extras ?: Bundle())
        }
    }
}
