package unnamed

/** Shows the new info of the group of a chat screen ([kind] 1), on the UI thread. */
class ListenerTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshToolbar()
        fragment.refreshView()
    }
}
