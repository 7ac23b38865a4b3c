package unnamed

import com.dortatra.wcl.URI

/**
 * Reads again the unread count of the conversation open next to the chat list (dual pane) and redraws its row. [action] 0 is the only one.
 */
class DelayedEntryRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val uri: URI?) : Runnable {

    override fun run() {
        val uri = uri ?: return
        val adapter = fragment.adapter ?: return
        val position = adapter.indexOf(uri)
        val entry = adapter.getEntry(position) ?: return
        entry.unreadCount = ComLibApis.history()
            .getURIEntryTypeUnreadCount(uri, HistoryTypes.chatListTypes(fragment.showsAllTypes()) and 0xd00f8.inv())
        adapter.notifyEntryChanged(position)
        fragment.updateOptionsMenu()
    }
}
