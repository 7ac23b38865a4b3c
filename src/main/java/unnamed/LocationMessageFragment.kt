package unnamed

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location
import com.ixvano.android.msg.chats.ui.messages.LocationMessageViewHolder

/**
 * The row of a chat screen's message list that shows a shared location: its name (or address),
 * on the left when it was received and on the right when sent; a tap opens it on the map
 * ([LocationClickListener]). When the location of its entry changes, the entry is updated and the
 * row drawn again.
 */
class LocationMessageFragment(
    context: Context,
    chatFragment: BaseChatFragment,
    historyEntry: HistoryEntry
) : LocationMessageViewHolder(context, chatFragment, historyEntry) {

    /** Location rows have the view type of location history entries. */
    override val viewType: Int
        get() = RevokeEntriesFragment.ENTRY_LOCATION

    override fun onBind(binding: ViewDataBinding, position: Int) {
        super.onBind(binding, position)
        val row = binding as ChatMessageItemBinding
        val location = HistoryEntryUtils.getContent(historyEntry) as Location
        val label = location.locationLabel?.takeIf { it.isNotEmpty() } ?: location.address
        row.textView.text = label
        row.statusText.text = location.address
        (row.balloon.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = if (location.isIncoming) 0f else 1f
        row.root.isClickable = true
        row.root.setOnClickListener(LocationClickListener(this, label, location.latitude, location.longitude))
    }

    companion object {
        /** How location rows are drawn: as text rows. */
        @JvmField
        val ROW_TYPE = ChatMessagesAdapter.RowType(com.ixvano.android.msg.R.layout.chat_message_item) {
            ChatMessageItemBindingImpl(it)
        }
    }
}
