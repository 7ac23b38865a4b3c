package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * A page of the media preview: a history entry and the view type it shows as.
 */
class EntryItem(@JvmField val entry: HistoryEntry, @JvmField val viewType: Int)
