package unnamed

/** Shows the new photo of the group of a chat screen in its toolbar ([kind] 4), on the UI thread. */
class ChatInputRunnable(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshToolbar()
    }
}
