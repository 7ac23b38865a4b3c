package unnamed

/** Refreshes a chat screen (run on the UI thread). */
class ViewRefreshTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshView()
    }
}
