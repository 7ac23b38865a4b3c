package unnamed

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import java.util.Date

/**
 * The header row of a chatbot chat's message list: the chatbot's card ([chatbot]) drawn with
 * [styles]. It stands for no history entry (its entry is an empty one of the chat).
 */
class ChatbotMessageHeader(context: Context, fragment: BaseChatFragment, @JvmField val styles: MessageStyles) :
    MessageBaseFragment<ViewDataBinding>(context, fragment, HistoryEntry(HistoryID(0, 0), fragment.contactUri, Date(), false)) {

    /** Names the header row. */
    @JvmField
    var tag: String? = null

    /** The chatbot the header shows. */
    @JvmField
    var chatbot: Chatbot? = null

    override val viewType: Int
        get() = VIEW_TYPE

    override fun isSelectable(): Boolean = false

    companion object {
        const val VIEW_TYPE = 1000
    }
}
