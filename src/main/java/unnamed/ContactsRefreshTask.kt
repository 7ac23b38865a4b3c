package unnamed

/**
 * Work a chat details screen posts when its list is to be built again: [kind] 5 rebuilds the
 * settings of a chat details submenu.
 */
class ContactsRefreshTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as ChatDetailsSubmenuFragment).rebuildSettingsItems()
            else -> AppLog.warn("ContactsRefreshTask", "run", "unknown kind=$kind")
        }
    }
}
