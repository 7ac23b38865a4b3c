package unnamed

/** Shows the new presence of the participants of a chat: refreshes the chat screen ([kind] 1), on the UI thread. */
class PresenceRunnable(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshView()
    }
}
