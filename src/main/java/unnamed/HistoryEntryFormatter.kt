package unnamed

import com.dortatra.wcl.HistoryEntry

/** How a history entry is written in the logs. */
object HistoryEntryFormatter {

    /** The entry's id, peer and time, or "null". */
    @JvmStatic
    fun toLogString(entry: HistoryEntry?): String =
        if (entry == null) "null"
        else "{id=" + entry.historyId + ", uri=" + entry.uri + ", timestamp=" + entry.historyTimestamp?.time + "}"
}
