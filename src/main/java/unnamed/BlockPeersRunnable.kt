package unnamed

import com.ixvano.android.msg.blacklist.BlackListManager
import com.dortatra.wcl.URI

/**
 * Blocks or unblocks the given peers (on a background task) and then ends the selection of the chat list.
 */
class BlockPeersRunnable(@JvmField val fragment: ChatListFragment, @JvmField val uris: ArrayList<URI>, @JvmField val block: Boolean) : Runnable {

    override fun run() {
        val manager = BlackListManager.getInstance() as BlackListManagerImpl
        for (uri in uris) {
            if (block) {
                manager.block(null, uri)
            } else {
                manager.unblock(null, uri)
            }
        }
        fragment.runOnUi(Runnable { fragment.finishActionMode() })
    }
}
