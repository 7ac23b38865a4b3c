package unnamed

/**
 * Logs a value after a message prefix at debug level ("uri: " and sip:a@b give "uri: sip:a@b").
 */
object DebugLogHelper {

    @JvmStatic
    fun logValue(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)
}
