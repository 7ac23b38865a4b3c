package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI

/**
 * Loads the history of a conversation ([uri]) page by page: each page is the filter
 * [createFilter] makes for its offset and size.
 */
abstract class HistoryController(@JvmField val uri: URI?) {

    /** The filter of the page at [offset] of [count] entries. */
    abstract fun createFilter(offset: Int, count: Int): HistoryFilter

    /** Loads the page at [offset] of [count] entries, newest first, and hands it to [callback]. */
    fun load(offset: Int, count: Int, callback: (List<HistoryEntry>) -> Unit) {
        val peer = uri ?: return callback(emptyList())
        COMLibApp.comLibCoreInstance().apis().history().loadChat({ entries -> callback(entries) }, peer,
            createFilter(offset, count), true)
    }
}
