package unnamed

/**
 * Where a chat screen stands in paging through its history: how many entries the last load
 * returned ([loadedCount], before filtering) and how many were loaded in all ([offset]).
 */
class HistoryOffsetData {
    /** The entries the last load returned, before the screen filtered them. */
    @JvmField
    var loadedCount: Int = 0

    /** The entries loaded so far; the next page starts here. */
    @JvmField
    var offset: Int = 0

    /** Adds the last load ([loadedCount]) to [offset]. */
    fun advance() {
        offset += loadedCount
    }

    /** Starts again from the first page. */
    fun reset() {
        loadedCount = 0
        offset = 0
    }

    override fun toString(): String = "HistoryOffsetData{loaded=$loadedCount, offset=$offset}"
}
