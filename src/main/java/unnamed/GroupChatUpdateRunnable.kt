package unnamed

import com.dortatra.wcl.URI

/**
 * Shows the new info of a group in its chat list row; a group not in the list makes it load again. [action] tells the caller apart.
 */
class GroupChatUpdateRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val uri: URI) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        val position = adapter.indexOf(uri)
        val entry = adapter.getEntry(position)
        if (entry == null) {
            if (!fragment.isSearching()) {
                fragment.loadChats(false)
            }
            return
        }
        if (entry is GroupChatEntry) {
            val info = CallGroupManager.getInstance().get(uri)
            if (info != null) {
                entry.groupChatInfo = info
                entry.name = info.subject
            }
        }
        adapter.notifyEntryChanged(position)
        if (fragment.selectedUris.isNotEmpty()) {
            fragment.updateActionModeMenu()
        }
    }
}
