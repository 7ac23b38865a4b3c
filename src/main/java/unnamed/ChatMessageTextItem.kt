package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import com.dortatra.wcl.URI
import androidx.constraintlayout.widget.ConstraintLayout
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import com.ixvano.android.msg.chats.mentions.MentionsUtils
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/**
 * The row of a chat's message list that shows a text message: its text, on the left when it was
 * received and on the right when sent, and under a sent one how far it got (sent, delivered,
 * read, failed). A long press selects it for the message actions; a web address in it is a link
 * ([LinkifyActionHandler]).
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
        binding.textView.text = linkify(text ?: (message as? GroupChatMessage)?.let { MentionsUtils.formatMentions(context, it) } ?: message.content ?: "")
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

    /** [shown] with its web addresses as links that the row's [LinkifyActionHandler] opens. */
    private fun linkify(shown: CharSequence): CharSequence {
        val links = LinkifyActionHandler(object : LinkifyContext {
            override val logTag: String = this@ChatMessageTextItem.logTag
            override val host: Any = chatFragment
            override val historyEntry: HistoryEntry = this@ChatMessageTextItem.historyEntry
            override val mode: Int = chatFragment.chatMode
            override val contactUri: URI = chatFragment.contactUri
        })
        val spannable = SpannableString(shown)
        val matcher = Patterns.WEB_URL.matcher(spannable)
        while (matcher.find()) {
            val link = UrlLinkObject(matcher.group(), matcher.start())
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    links.onLinkClick(widget, link)
                }
            }, link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (spannable.getSpans(0, spannable.length, ClickableSpan::class.java).isNotEmpty()) {
            binding?.textView?.movementMethod = LinkMovementMethod.getInstance()
        }
        return spannable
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
