package unnamed

import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment

/**
 * Rebuilds the tabs of the chat list screen after a preference they depend on (the unknown
 * senders filter) changed, when they must change. [action] 1 is the only one.
 */
class ChatTabsRefreshRunnable(@JvmField val fragment: ChatListTabNavFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (fragment.needsTabRefresh()) {
            fragment.setTabs()
        }
    }
}
