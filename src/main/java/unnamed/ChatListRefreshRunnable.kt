package unnamed

/**
 * Loads the chat list again. [action] tells the caller apart.
 */
class ChatListRefreshRunnable(@JvmField val fragment: ChatListFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        fragment.loadChats(false)
    }
}
