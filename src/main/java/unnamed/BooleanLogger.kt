package unnamed

/**
 * Debug log of a boolean value: message prefix, tag and method, then the value ("enabled=" and
 * true give "enabled=true"), written through [AppLog].
 */
object BooleanLogger {
    @JvmStatic
    fun debug(prefix: String?, tag: String?, method: String?, value: Boolean) =
        AppLog.debug(tag, method, prefix + value)
}
