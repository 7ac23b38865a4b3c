package unnamed

/** Logs a message followed by a boolean value. */
object BooleanLog {

    /** Logs [message] followed by [value] at debug level under [tag] and [method]. */
    @JvmStatic
    fun log(message: StringBuilder, value: Boolean, tag: String, method: String) {
        AppLog.debug(tag, method, message.append(value).toString())
    }
}
