package unnamed

/** Shows the new info of the group of a chat screen ([kind] 1): a group MMS's title, on the UI thread. */
class ListenerTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        if (fragment is GroupMmsChatFragment) fragment.updateTitle() else fragment.refreshToolbar()
        fragment.refreshView()
    }
}
