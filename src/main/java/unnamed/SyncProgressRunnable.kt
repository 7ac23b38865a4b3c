package unnamed

/**
 * Shows the progress of the message synchronisation in the chat list.
 */
class SyncProgressRunnable(@JvmField val fragment: ChatListFragment, @JvmField val value: Int) : Runnable {

    override fun run() {
        SyncProgressIndicator.update(value, fragment.view)
    }
}
