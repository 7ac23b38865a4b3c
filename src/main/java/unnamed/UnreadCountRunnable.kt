package unnamed

import com.dortatra.wcl.URI

/**
 * Shows the new unread count of a conversation in its chat list row; a conversation not in the list yet, or a new
 * message in one that is, makes the list load again.
 */
class UnreadCountRunnable(@JvmField val fragment: ChatListFragment, @JvmField val uri: URI?, @JvmField val count: Int) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        val position = adapter.indexOf(uri)
        val entry = adapter.getEntry(position)
        if (entry == null) {
            if (count > 0 && !fragment.isSearching()) {
                fragment.loadChats(false)
            }
            return
        }
        // A count that grew is a new message: the list loads again, so the row shows its text and moves up.
        val grew = count > entry.unreadCount
        entry.unreadCount = count
        adapter.notifyEntryChanged(position)
        fragment.updateOptionsMenu()
        if (grew && !fragment.isSearching()) {
            fragment.loadChats(false)
        }
    }
}
