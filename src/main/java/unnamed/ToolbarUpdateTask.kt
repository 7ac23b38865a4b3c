package unnamed

/**
 * Brings a chat screen's toolbar up to date after a change of the chat's state (an invitation
 * accepted or gone): title, photo and menu (run on the UI thread).
 */
class ToolbarUpdateTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshToolbar()
        fragment.activity?.invalidateOptionsMenu()
    }
}
