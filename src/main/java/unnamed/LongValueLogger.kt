package unnamed

/** Logs a message followed by a long value. */
object LongValueLogger {

    /** Logs "[prefix][value]" at debug level under [tag] and [method]. */
    @JvmStatic
    fun logValue(value: Long, prefix: String, tag: String, method: String) {
        Logger3.debug(tag, method, prefix + value)
    }
}
