package unnamed

import com.dortatra.wcl.api.HistoryAPI

/**
 * A listener of history changes registered on the history manager
 * ([HistoryEntriesListener.addListener]); listeners with a higher [getPriority] are told first.
 */
interface ReportableListener : HistoryAPI.EventEntriesChangedCallback {
    /** The order in which the listener is told of changes: higher first. 0 unless overridden. */
    fun getPriority(): Int = 0
}
