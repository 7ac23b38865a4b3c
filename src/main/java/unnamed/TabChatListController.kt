package unnamed

import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment
import com.dortatra.wcl.URI

/**
 * Controller implementation specific to the [ChatListTabNavFragment].
 */
class TabChatListController(fragment: ChatListTabNavFragment) :
    PeerChatController<ChatListTabNavFragment>(fragment) {

    @JvmField
    val tag = "TabChatListUiController"

    override fun getLogTag() = tag

    /**
     * Forwards the given menu resource id to the fragment.
     *
     * @param menuResId menu resource id
     */
    override fun onJunkStateChanged(menuResId: Int) {
        fragment.handleJunkContentProviderStateChanged(menuResId)
    }

    /**
     * Forwards the given peer to every child [ChatListFragment].
     *
     * @param peerToBeDeleted peer to remove; nothing happens when it is null
     */
    override fun onChatPeerChanged(peerToBeDeleted: URI?) {
        if (peerToBeDeleted == null) {
            return
        }

        // Only ChatListFragment children take the removal; other child fragments are skipped.
        fragment.childFragmentManager.fragments.forEach { prev ->
            (prev as? ChatListFragment)?.removeUri(peerToBeDeleted)
        }
    }
}
