package unnamed

/**
 * Debug log of an int value: the value comes first, then the message prefix, tag and method
 * ("operation=" and 7 give "operation=7"), written through [AppLog].
 */
object IntLogger {
    @JvmStatic
    fun debug(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)
}
