package unnamed

/**
 * Updates the chat list after the registration to the network changed: its menu and its visible rows. [action] tells the caller apart.
 */
class RegistrationRunnable(@JvmField val fragment: ChatListFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        fragment.updateOptionsMenu()
        fragment.refreshVisibleItems()
    }
}
