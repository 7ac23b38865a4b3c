package unnamed

/** Logs a message made of a text and a value, at debug level, under [tag] and [method]. */
object PairLogger {
    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?, method: String?) {
        AppLog.debug(tag, method, prefix + value)
    }
}
