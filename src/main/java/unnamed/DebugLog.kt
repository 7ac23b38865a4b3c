package unnamed

/** Debug-level log lines: a ready message, or "prefix" + value under the caller's tag and method. */
object DebugLog {
    private const val TAG = "DebugLog"

    @JvmStatic
    fun log(message: String?) = AppLog.debug(TAG, "log", message)

    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)
}
