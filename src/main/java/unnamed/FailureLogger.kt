package unnamed

/**
 * Error log of a failure with the value it concerns: message prefix and value ("Failed to open
 * app with package = " and "x.y" give "Failed to open app with package = x.y"), tag and method,
 * written through [AppLog].
 */
object FailureLogger {
    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + value)
}
