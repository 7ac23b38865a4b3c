package unnamed

/**
 * A chat screen that file transfer lookups report back to ([FileTransferCallback]); the same
 * thing as [BaseChatFragment], for chats that extend it under this name.
 */
abstract class ChatFragment : BaseChatFragment() {

    /** Redraws the rows beside [position] after [cell] changed, as their grouping may depend on it. */
    open fun linkAdjacentMessages(position: Int, cell: com.ixvano.android.msg.chats.ui.messages.MessageCell) {
        val list = messageList ?: return
        if (position > 0) {
            list.notifyItemChanged(position - 1)
        }
        if (position + 1 < list.itemCount) {
            list.notifyItemChanged(position + 1)
        }
    }
}
