package unnamed

import com.dortatra.wcl.FileTransferInfo

/**
 * Redraws the chat list row of the conversation of a file transfer that changed, or, when made
 * with a chat screen ([chatFragment]), the file transfers shown in that chat. [action] tells the
 * caller apart.
 */
class FileTransferRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment?, @JvmField val info: FileTransferInfo) : Runnable {

    /** The chat screen whose file transfers are redrawn, or null for a chat list row. */
    @JvmField
    var chatFragment: BaseChatFragment? = null

    constructor(chatFragment: BaseChatFragment, action: Int, info: FileTransferInfo) : this(action, null, info) {
        this.chatFragment = chatFragment
    }

    override fun run() {
        val chat = chatFragment
        if (chat != null) {
            if (chat.isAdded) {
                chat.updateFileTransferView()
            }
            return
        }
        val peer = info.getPeer() ?: return
        fragment?.refreshEntry(peer)
    }
}
