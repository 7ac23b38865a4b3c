package unnamed

/** Logging helpers that build the message from a prefix and a value. */
object CustomLogUtils {

    /** Logs "[prefix][value]" at debug level under [tag] and [method]. */
    @JvmStatic
    fun logBoolean(prefix: String, tag: String, method: String, value: Boolean) {
        AppLog.debug(tag, method, prefix + value)
    }
}
