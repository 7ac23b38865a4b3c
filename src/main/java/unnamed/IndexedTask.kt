package unnamed

/** Shows the new presence of participants ([payload]) on a chat screen ([kind] 5), on the UI thread. */
class IndexedTask(@JvmField val kind: Int, @JvmField val fragment: BaseChatFragment, @JvmField val payload: Any?) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshView()
    }
}
