package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryEntry

/**
 * The view of a file transfer in a chat (a media file, which may be the image of a chatbot rich
 * card): the chat screen it is shown in ([fragment]), its history entry and, for a card's image,
 * the card ([cardContent]). Null while the view is not bound.
 */
open class FileTransferViewHolder(itemView: View, @JvmField val tag: String) : RecyclerView.ViewHolder(itemView) {

    @JvmField
    var fragment: BaseChatFragment? = null

    @JvmField
    var historyEntry: HistoryEntry? = null

    @JvmField
    var cardContent: RichCard? = null
}
