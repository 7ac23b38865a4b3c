package unnamed

/**
 * Updates the chat list after settings it depends on changed: its search, FAB, menu and rows. [action] tells the caller apart.
 */
class SettingsChangedRunnable(@JvmField val fragment: ChatListFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        fragment.updateSearchController()
        val activity = fragment.activity
        fragment.setupFab(activity?.findViewById(com.ixvano.android.msg.R.id.fab_container))
        fragment.updateOptionsMenu()
        fragment.refreshVisibleItems()
    }
}
