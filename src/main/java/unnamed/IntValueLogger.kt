package unnamed

/**
 * Logs a number after its message prefix ("reason=" and 2 give "reason=2"); the same as
 * [ValueLogger.debug].
 */
object IntValueLogger {
    @JvmStatic
    fun log(value: Int, prefix: String?, tag: String?, method: String?) =
        ValueLogger.debug(value, prefix, tag, method)
}
