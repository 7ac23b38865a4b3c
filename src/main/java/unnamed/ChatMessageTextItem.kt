package unnamed

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/**
 * The row of a chat's message list that shows a text message: its text, on the left when it was
 * received and on the right when sent, and under a sent one how far it got (sent, delivered,
 * read, failed). A long press selects it for the message actions.
 */
class ChatMessageTextItem(context: Context, chatFragment: BaseChatFragment, historyEntry: HistoryEntry) :
    MessageBaseFragment<ChatMessageItemBinding>(context, chatFragment, historyEntry) {

    /** The text shown instead of the message's content (a chatbot message's text), or null. */
    @JvmField
    var text: CharSequence? = null

    override val viewType: Int
        get() = VIEW_TYPE

    override fun onBind(binding: ChatMessageItemBinding, position: Int) {
        super.onBind(binding, position)
        val message = HistoryEntryUtils.getContent(historyEntry) as ChatMessage
        binding.textView.text = text ?: message.content
        (binding.balloon.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = if (message.incoming) 0f else 1f
        val selected = historyEntry.historyId in chatFragment.selectedHistoryIds
        binding.setSelected(selected)
        binding.root.setBackgroundColor(if (selected) SELECTED_COLOR else 0)
        binding.root.setOnLongClickListener {
            chatFragment.onMessageLongClicked(this)
            true
        }
        if (message.incoming) {
            binding.statusText.text = null
        } else {
            binding.statusText.setText(DeliveryStates.labelRes(DeliveryStates.fromMessageState(message.state)))
        }
    }

    companion object {
        const val VIEW_TYPE = 1

        /** The background of a selected row. */
        private const val SELECTED_COLOR = 0x4D2196F3

        /** How the rows of [VIEW_TYPE] are drawn. */
        @JvmField
        val ROW_TYPE = ChatMessagesAdapter.RowType(com.ixvano.android.msg.R.layout.chat_message_item) {
            ChatMessageItemBindingImpl(it)
        }
    }
}
