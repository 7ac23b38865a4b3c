package unnamed

/**
 * Debug log of a boolean value: message prefix, tag and method, then the value ("enabled=" and
 * true give "enabled=true"), written through [Logger3].
 */
object BooleanLogger {
    @JvmStatic
    fun debug(prefix: String?, tag: String?, method: String?, value: Boolean) =
        Logger3.debug(tag, method, prefix + value)
}
