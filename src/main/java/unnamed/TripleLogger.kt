package unnamed

/** Logs a message made of a text, a value and a closing text, at debug level. */
object TripleLogger {
    @JvmStatic
    fun log(prefix: String?, value: Any?, suffix: String?, tag: String?, method: String?) {
        AppLog.debug(tag, method, prefix + value + suffix)
    }
}
