package unnamed

/** List helpers. */
object ListHelper {
    /** The element [index] places from the end of [list] (1 is the last), or null. */
    @JvmStatic
    fun <T> getFromEnd(list: List<T>?, index: Int): T? {
        if (list == null || index < 1 || index > list.size) {
            return null
        }
        return list[list.size - index]
    }
}
