package unnamed

/**
 * The "prefix + flag" log helpers of [LogHelper] under the name some callers use: each logs
 * prefix followed by the value at info level under the given tag and method.
 */
object LogHelper2 {
    @JvmStatic
    fun logBoolean(prefix: String?, tag: String?, method: String?, value: Boolean) =
        LogHelper.logBoolean(prefix, tag, method, value)

    @JvmStatic
    fun logFlag(prefix: String?, tag: String?, method: String?, flag: Boolean) =
        LogHelper.logFlag(prefix, tag, method, flag)

    @JvmStatic
    fun log(prefix: String?, tag: String?, method: String?, value: Boolean) =
        LogHelper.logBoolean(prefix, tag, method, value)

    /** Same as [logBoolean]. */
    @JvmStatic
    fun debug(prefix: String?, tag: String?, method: String?, value: Boolean) =
        LogHelper.logBoolean(prefix, tag, method, value)

    /** Same as [logBoolean]. */
    @JvmStatic
    fun logWithFlag(prefix: String?, tag: String?, method: String?, flag: Boolean) =
        LogHelper.logBoolean(prefix, tag, method, flag)

    @JvmStatic
    fun logWithValue(prefix: String?, tag: String?, method: String?, value: Boolean) =
        LogHelper.logBoolean(prefix, tag, method, value)

    /** Same as [logBoolean]. */
    @JvmStatic
    fun debugValue(prefix: String?, tag: String?, method: String?, value: Boolean) =
        LogHelper.logBoolean(prefix, tag, method, value)
}
