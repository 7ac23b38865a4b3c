package unnamed

import com.dortatra.wcl.HistoryID

/**
 * The item that stands in the media grid while more entries load.
 */
class PlaceholderItem : AdapterItem {

    override val historyId: HistoryID = HistoryID(-1, ID)

    override fun getType(): Int = BasePreviewItem.TYPE_LOAD_MORE

    companion object {
        const val ID = -2
    }
}
