package unnamed

import com.dortatra.wcl.Location

/**
 * Redraws the chat list row of the conversation a location was shared in; a conversation not in the list makes it load again. [action] 0 is the only one.
 */
class LocationRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val location: Location) : Runnable {

    override fun run() {
        val peer = location.getPeer()
        val adapter = fragment.adapter ?: return
        if (peer == null || adapter.indexOf(peer) < 0) {
            fragment.loadChats(false)
            return
        }
        fragment.refreshEntry(peer)
    }
}
