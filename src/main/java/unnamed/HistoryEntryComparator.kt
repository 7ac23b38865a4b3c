package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * Orders history entries by time, oldest first (entries without a time first).
 */
object HistoryEntryComparator : Comparator<HistoryEntry> {

    override fun compare(first: HistoryEntry, second: HistoryEntry): Int {
        val a = first.historyTimestamp?.time ?: Long.MIN_VALUE
        val b = second.historyTimestamp?.time ?: Long.MIN_VALUE
        return a.compareTo(b)
    }
}
