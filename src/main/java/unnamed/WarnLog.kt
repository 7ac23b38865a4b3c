package unnamed

/** Logs "prefix" + value at warning level under the caller's tag and method. */
object WarnLog {
    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.warn(tag, method, prefix + value)
}
