package unnamed

import com.dortatra.wcl.HistoryEntryCallGroup

/** Orders call groups newest first, by the time of their last call (groups without one last). */
object CallGroupComparator : Comparator<HistoryEntryCallGroup> {
    override fun compare(first: HistoryEntryCallGroup, second: HistoryEntryCallGroup): Int {
        val firstTime = first.lastEntry?.timestamp?.time ?: Long.MIN_VALUE
        val secondTime = second.lastEntry?.timestamp?.time ?: Long.MIN_VALUE
        return secondTime.compareTo(firstTime)
    }
}
