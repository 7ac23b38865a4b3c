package unnamed

/** Logging helpers that build the message only from the parts given. */
object LogUtil {

    /** Logs [prefix], [value] and [suffix] joined, at debug level, under [tag] and [method]. */
    @JvmStatic
    fun logJoined(prefix: String?, value: Any?, suffix: String?, tag: String?, method: String?) {
        AppLog.debug(tag, method, StringBuilder().append(prefix ?: "").append(value).append(suffix ?: "").toString())
    }
}
