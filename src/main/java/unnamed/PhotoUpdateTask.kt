package unnamed

/** Shows the new photo of a chat's group: refreshes the chat screen's toolbar (run on the UI thread). */
class PhotoUpdateTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshToolbar()
    }
}
