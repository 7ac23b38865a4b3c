package unnamed

import com.dortatra.wcl.URI

/**
 * The presenter of a [ChatListTabFragment]: opens its conversations and redraws the rows of the
 * conversations opened and closed.
 */
class ChatListTabController(fragment: ChatListTabFragment) : PeerChatController<ChatListTabFragment>(fragment) {

    override fun getLogTag(): String = "ChatListTabController"

    override fun onJunkStateChanged(state: Int) {
        fragment.loadChats(false)
    }

    override fun onChatPeerChanged(uri: URI?) {
        if (uri != null) {
            fragment.refreshEntry(uri)
        }
    }
}
