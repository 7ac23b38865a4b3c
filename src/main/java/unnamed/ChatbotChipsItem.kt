/*
 * Shows a chatbot message's suggestions as a horizontal row of chips in place of the message
 * balloon. Each bind builds a new adapter over chips.suggestions. Each chip shows its suggestion's
 * text and is enabled only when chips.allowInteraction is set. A tap goes through
 * ChatActionHelper, with the response built from the suggestion and a ChatAction that carries it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.chatbots.components.ChatbotChipView
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/**
 * The row under a chatbot's message that shows its suggestions ([chips]) as chips: a tap runs the
 * suggestion's action and sends its reply to the chatbot ([ChatActionHelper]).
 */
class ChatbotChipsItem(context: Context, chatFragment: BaseChatFragment, historyEntry: HistoryEntry,
                       @JvmField val chips: WmcChatbotChipList) :
    MessageBaseFragment<ChatMessageItemBinding>(context, chatFragment, historyEntry) {

    override val viewType: Int
        get() = VIEW_TYPE

    override fun isSelectable(): Boolean = false

    override fun onBind(binding: ChatMessageItemBinding, position: Int) {
        super.onBind(binding, position)
        // The row reuses the message item layout, so on every bind the balloon is hidden and the
        // list shown, including on a recycled view.
        binding.balloon.visibility = View.GONE
        binding.list.visibility = View.VISIBLE
        // The layout manager and adapter are replaced on every bind, so the chips follow this item
        // even when the view last showed another row.
        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = chips.suggestions.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ChatbotChipView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cast throws if any suggestion in the list is not a SuggestedReply.
                val suggestion = chips.suggestions[position] as SuggestedReply
                val chip = holder.itemView as ChatbotChipView
                chip.text = suggestion.displayText
                chip.isEnabled = chips.allowInteraction
                // A reply, or an action with postback data, answers the chatbot too.
                val answers = suggestion.type == SuggestedReply.TYPE_REPLY || !suggestion.postbackData.isNullOrEmpty()
                // The listener is built per position, so it holds that chip's suggestion and its
                // answers flag, for example true for a reply and false for an action with empty
                // postback data.
                chip.setOnClickListener(ChatActionHelper.Builder(chatFragment, chips.uri, chips.botUri, answers,
                    ChatbotJsonMessage.buildResponse(suggestion.toChatbotReply())).clickListener(ChatAction(2, chatFragment, suggestion)))
            }
        }
    }

    companion object {
        /**
         * Returned by viewType, so every chip row shares one view type and the layout of ROW_TYPE.
         */
        const val VIEW_TYPE = 104

        /** How the rows of [VIEW_TYPE] are drawn. */
        @JvmField
        val ROW_TYPE = ChatMessagesAdapter.RowType(com.ixvano.android.msg.R.layout.chat_message_item) {
            ChatMessageItemBindingImpl(it)
        }
    }
}
