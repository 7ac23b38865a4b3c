/*
 * Runnable that passes a stored tab index to the fragment's junk content-provider state handler.
 */
package unnamed

import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment

class ChatListTabRunnable(private val fragment: ChatListTabNavFragment, private val tabIndex: Int) : Runnable {
    override fun run() { fragment.handleJunkContentProviderStateChanged(tabIndex) }
}
