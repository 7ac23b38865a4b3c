package unnamed

/**
 * Logs the result code of an operation after a message prefix at debug level ("result=" and 0
 * give "result=0").
 */
object ResultLogHelper {

    @JvmStatic
    fun logResult(result: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + result)
}
