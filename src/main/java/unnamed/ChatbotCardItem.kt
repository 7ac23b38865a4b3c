package unnamed

import android.content.Context
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/** The row of a chatbot chat's message list that shows a chatbot's rich card or carousel ([card]). */
class ChatbotCardItem(context: Context, chatFragment: BaseChatFragment, historyEntry: HistoryEntry, content: RichCardContent) :
    MessageBaseFragment<ChatMessageGeneralCardBinding>(context, chatFragment, historyEntry) {

    @JvmField
    val card = ChatbotGeneralCardWitMessage(context, chatFragment, historyEntry, content, 0)

    override val viewType: Int
        get() = card.getViewType()

    override fun onBind(binding: ChatMessageGeneralCardBinding, position: Int) {
        super.onBind(binding, position)
        // The view may come from another card's row: its snap helper lets go of the list.
        binding.cardsList.onFlingListener = null
        card.bind(binding, position)
    }

    companion object {
        /** How the rows of this type are drawn. */
        @JvmField
        val ROW_TYPE = ChatMessagesAdapter.RowType(com.ixvano.android.msg.R.layout.chat_message_general_card) {
            ChatMessageGeneralCardBinding.bind(it)
        }
    }
}
