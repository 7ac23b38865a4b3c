package unnamed

/** Log lines made of a text and a value, as "text" followed by the value. */
object LogMessageUtils {

    /** Logs [prefix] followed by [value] at info level. */
    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.log(tag, method, prefix + value)

    /** Same as [log]. */
    @JvmStatic
    fun logWithValue(prefix: String?, value: Any?, tag: String?, method: String?) = log(prefix, value, tag, method)

    /** Logs [prefix] followed by [value] at debug level. */
    @JvmStatic
    fun debug(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)
}
