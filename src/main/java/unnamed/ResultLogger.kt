package unnamed

/**
 * Logs an unexpected result code as "prefix" + code under the caller's tag and method: [log] and
 * [logResultCode] at info level (a refused activity result), [logResult] at error level (a result
 * no branch handles).
 */
object ResultLogger {
    @JvmStatic
    fun log(resultCode: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + resultCode)

    @JvmStatic
    fun logResultCode(resultCode: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + resultCode)

    @JvmStatic
    fun logResult(result: Any?, prefix: String?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + result)
}
