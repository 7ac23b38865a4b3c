package unnamed

/**
 * An update of [fragment]'s chat list on the UI thread; [action] tells the callers apart (3: a
 * peer list operation finished). The selection ends and the list loads again.
 */
class FragmentUpdateRunnable(@JvmField val fragment: ChatListFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        fragment.finishActionMode()
        fragment.loadChats(false)
    }
}
