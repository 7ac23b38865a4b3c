package unnamed

/** Logs "prefix" + value at debug level under the caller's tag and method. */
object DebugLogger {
    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)
}
