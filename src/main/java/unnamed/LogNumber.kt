package unnamed

/**
 * Logs a message made of a prefix and a number ("Type=" and 3 give "Type=3"). Used where a value
 * is found invalid, so it logs at error level.
 */
object LogNumber {
    @JvmStatic
    fun logInt(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + value)
}
