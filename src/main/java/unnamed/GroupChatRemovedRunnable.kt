package unnamed

import com.dortatra.wcl.URI

/**
 * Takes the row of a removed group out of the chat list, and out of the selection. [action] 0 is the only one.
 */
class GroupChatRemovedRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val uri: URI) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        adapter.removeEntry(adapter.indexOf(uri))
        fragment.removeSelectedUri(ConversationIds.fromUri(uri))
        if (fragment.selectedUris.isNotEmpty()) {
            fragment.updateActionModeTitle()
        }
    }
}
