package unnamed

/**
 * Redraws the visible chat list rows after contacts changed (their names and photos may have). [action] 0 is the only one.
 */
class ContactsChangedRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val contactIds: HashSet<*>) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        for (position in 0 until adapter.itemCount) {
            val entry = adapter.getEntry(position) ?: continue
            val uri = entry.uri ?: continue
            if (entry.getType() == ChatListEntry.TYPE_PEER) {
                entry.name = ContactUtils.getDisplayName(uri)
            }
        }
        fragment.refreshVisibleItems()
    }
}
