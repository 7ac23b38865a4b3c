package unnamed

/**
 * Stores [value] under the Int [key] widened to Long, for the maps keyed by Long entry ids that
 * are filled with the Int ids of [com.dortatra.wcl.HistoryID].
 */
operator fun <V> MutableMap<Long, V>.set(key: Int, value: V) {
    put(key.toLong(), value)
}
