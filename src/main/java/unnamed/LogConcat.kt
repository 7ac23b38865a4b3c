package unnamed

/**
 * Debug logging of a message built from pieces ("Action=", an action and " is available!"), so
 * callers need not build the string themselves.
 */
object LogConcat {
    /** Logs [prefix], [value] and [suffix] joined, at debug level. */
    @JvmStatic
    fun debug(prefix: String?, value: String?, suffix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value + suffix)

    /** Logs [prefix] followed by [value], at debug level. */
    @JvmStatic
    fun logPair(prefix: String?, value: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)
}
