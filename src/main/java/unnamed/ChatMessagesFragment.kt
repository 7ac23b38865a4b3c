package unnamed

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/**
 * A message row of a chat's message list that shows [historyEntry] of [chatFragment] with the
 * layout of [viewType]; the row a click on a call message is handled for.
 */
open class ChatMessagesFragment(
    context: Context,
    chatFragment: BaseChatFragment,
    historyEntry: HistoryEntry,
    override val viewType: Int
) : MessageBaseFragment<ViewDataBinding>(context, chatFragment, historyEntry)
 {
    /** A message waiting to be shown on the row: its [id] and [text]. */
    class PendingMessage(@JvmField val id: String?, @JvmField val text: String?)

    /** The message waiting to be shown, or null. */
    @JvmField var pendingMessage: PendingMessage? = null

    /** The chatbot whose message the row shows. */
    @JvmField var shownChatbot: Chatbot? = null

    /** Shows the message [id] with [text] from [chatbot] on the row: the list draws the row again. */
    fun showMessageFor(id: String?, text: String?, chatbot: Chatbot) {
        pendingMessage = PendingMessage(id, text)
        shownChatbot = chatbot
        chatAdapter?.notifyItemChanged(position)
    }
}
