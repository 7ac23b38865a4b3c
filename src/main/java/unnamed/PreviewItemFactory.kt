package unnamed

import com.dortatra.wcl.HistoryEntry

/** Makes the media exchange item of a history entry, for entries shown as media. */
object PreviewItemFactory {

    /** The media item of [entry] ([AdapterItemFactory.create]), or null when it is no media item. */
    @JvmStatic
    fun create(entry: HistoryEntry): ZoomTransition<*>? = AdapterItemFactory.create(entry) as? ZoomTransition<*>
}
