package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * Makes the media item of a history entry, of the kind its view type asks for.
 */
object AdapterItemFactory {

    @JvmStatic
    fun create(entry: HistoryEntry): AdapterItem {
        val type = ThreadOpener.getViewType(entry)
        return when (type) {
            BasePreviewItem.TYPE_VCARD, BasePreviewItem.TYPE_VCARD + 1 -> ContactPreviewItem(entry, type)
            BasePreviewItem.TYPE_LOCATION, BasePreviewItem.TYPE_LOCATION + 1 -> LocationPreviewItem(entry, type)
            else -> PreviewItem(entry, type)
        }
    }
}
