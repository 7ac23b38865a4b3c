package unnamed

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/**
 * The row of a chat screen's message list that shows a shared location; when the location of its
 * entry changes, the entry is updated and the row drawn again.
 */
class LocationMessageFragment(
    context: Context,
    chatFragment: BaseChatFragment,
    historyEntry: HistoryEntry
) : MessageBaseFragment<ViewDataBinding>(context, chatFragment, historyEntry) {

    /** Location rows have the view type of location history entries. */
    override val viewType: Int
        get() = RevokeEntriesFragment.ENTRY_LOCATION
}
