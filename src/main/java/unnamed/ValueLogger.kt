package unnamed

/**
 * Log helpers for numeric values: the value comes first, then the message prefix, tag and method
 * ("progress = " and 40 give "progress = 40"), written through [AppLog] at info level, at debug
 * level for [debug] and at warn level for [logInvalidValue].
 */
object ValueLogger {
    @JvmStatic
    fun debug(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)

    @JvmStatic
    fun appendAndLog(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logValue(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logWithValue(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logWithValue(value: Long, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logLong(value: Long, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logInvalidValue(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.warn(tag, method, prefix + value)
}
