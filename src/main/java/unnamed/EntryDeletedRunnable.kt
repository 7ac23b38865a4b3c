package unnamed

/**
 * Loads the chat list again after a message was deleted, since the last message of a row may be gone. [action] 0 is the only one.
 */
class EntryDeletedRunnable(@JvmField val action: Int, @JvmField val id: Long, @JvmField val fragment: ChatListFragment) : Runnable {

    override fun run() {
        if (fragment.isSearching()) {
            return
        }
        fragment.loadChats(false)
    }
}
