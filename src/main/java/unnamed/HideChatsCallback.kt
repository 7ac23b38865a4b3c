package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PeerAPI

/** Ends the selection of the chat list and loads it again once conversations were hidden. */
class HideChatsCallback(@JvmField val fragment: ChatListFragment) : PeerAPI.PeerListOperationCallback {

    override fun onOperationFinished(peers: List<URI>, success: Boolean) {
        AppLog.debug(fragment.TAG, "hideChats.onOperationFinished", "peers=${peers.size} success=$success")
        fragment.runOnUi(Runnable {
            fragment.finishActionMode()
            fragment.loadChats(false)
        })
    }
}
