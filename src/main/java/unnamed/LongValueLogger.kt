package unnamed

/** Logs a message followed by a long value. */
object LongValueLogger {

    /** Logs "[prefix][value]" at debug level under [tag] and [method]. */
    @JvmStatic
    fun logValue(value: Long, prefix: String, tag: String, method: String) {
        AppLog.debug(tag, method, prefix + value)
    }

    /** Same as [logValue]. */
    @JvmStatic
    fun log(value: Long, prefix: String, tag: String, method: String) = logValue(value, prefix, tag, method)
}
