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
