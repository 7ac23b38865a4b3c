package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortatra.wcl.HistoryEntry

/**
 * What one card of a chatbot card message shows ([cardItem]: title, description, media) and how it
 * is drawn into a card's views ([bind]); the kind of model says where its media comes from.
 */
abstract class CardModel(
    @JvmField val context: Context,
    @JvmField val fragment: BaseChatFragment,
    @JvmField val entry: HistoryEntry,
    @JvmField var cardItem: CardItem,
    @JvmField val serviceId: String,
) {

    /** Draws the card into [view] (a [com.ixvano.android.msg.R.layout.chatbot_card_item]). */
    open fun bind(view: View) {
        view.layoutParams = view.layoutParams?.apply {
            width = cardItem.width
            height = cardItem.height
        }
        val title = view.findViewById<TextView>(com.ixvano.android.msg.R.id.chatbot_card_title)
        val description = view.findViewById<TextView>(com.ixvano.android.msg.R.id.chatbot_card_description)
        title.text = cardItem.title ?: ""
        title.visibility = if (cardItem.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        description.text = cardItem.description ?: ""
        description.visibility = if (cardItem.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        bindMedia(view.findViewById(com.ixvano.android.msg.R.id.chatbot_card_media))
    }

    /** Shows the card's media in [media]; the default shows none. */
    open fun bindMedia(media: ImageView) {
        media.visibility = View.GONE
    }
}
