package unnamed

import com.dortatra.wcl.URI

/**
 * Redraws the chat list row of a chatbot whose info changed. [action] 0 is the only one.
 */
class ChatbotChangedRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val uri: URI?) : Runnable {

    override fun run() {
        val uri = uri ?: return
        fragment.refreshEntry(uri)
    }
}
