/*
 * Shows the card's media view only when the card item's media key is non-empty. On a tap, it
 * passes an ACTION_VIEW intent for that url to IntentUtils.startSafely.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.dortatra.wcl.HistoryEntry

/** A card whose media is a web url: the media area opens it. */
class UrlMediaCardModel(context: Context, fragment: BaseChatFragment, entry: HistoryEntry, cardItem: CardItem, serviceId: String) :
    CardModel(context, fragment, entry, cardItem, serviceId) {

    override fun bindMedia(media: ImageView) {
        val url = cardItem.mediaKey
        media.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The key is captured at bind time, so a tap opens the url of the item last bound to this
        // view.
        media.setOnClickListener {
            if (!url.isNullOrEmpty()) {
                IntentUtils.startSafely(media.context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }
}
