package unnamed

import android.content.Context
import com.dortatra.wcl.HistoryEntry

/** A card with text only (no media). */
class TextCardModel(context: Context, fragment: BaseChatFragment, entry: HistoryEntry, cardItem: CardItem, serviceId: String) :
    CardModel(context, fragment, entry, cardItem, serviceId)
