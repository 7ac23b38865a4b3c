package unnamed

import com.dortatra.wcl.URI

/**
 * Work of the chat lists run on the chat list manager's strand: with [action] 1 the conversation
 * with [uri] is loaded again in every chat list ([ChatListManagerImpl.reloadConversation]).
 */
class ChatListTaskRunnable(
    @JvmField val action: Int,
    @JvmField val manager: ChatListManagerImpl,
    @JvmField val uri: URI?
) : Runnable {

    override fun run() {
        when (action) {
            1 -> manager.reloadConversation(uri?.toString())
            else -> AppLog.warn("ChatListManagerImpl", "run", "Unknown chat list task. action=$action")
        }
    }
}
