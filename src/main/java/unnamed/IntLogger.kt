package unnamed

/**
 * Debug log of an int value: the value comes first, then the message prefix, tag and method
 * ("operation=" and 7 give "operation=7"), written through [Logger3].
 */
object IntLogger {
    @JvmStatic
    fun debug(value: Int, prefix: String?, tag: String?, method: String?) =
        Logger3.debug(tag, method, prefix + value)
}
