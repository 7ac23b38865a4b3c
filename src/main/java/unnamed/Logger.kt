package unnamed

/**
 * Logger used across the app's screens and managers: each call writes "method | message" under
 * the caller's tag at the level it names, through [AppLog]. Critical messages go out at error
 * level, and throwables are logged with their stack trace.
 */
object Logger {
    @JvmStatic
    fun d(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

    @JvmStatic
    fun debug(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

    @JvmStatic
    fun info(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

    @JvmStatic
    fun logInfo(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

    @JvmStatic
    fun log(tag: String?, method: String?, message: String?) = AppLog.log(tag, method, message)

    @JvmStatic
    fun warn(tag: String?, method: String?, message: String?) = AppLog.warn(tag, method, message)

    @JvmStatic
    fun warning(tag: String?, method: String?, message: String?) = AppLog.warn(tag, method, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

    @JvmStatic
    fun error(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

    @JvmStatic
    fun critical(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

    @JvmStatic
    fun error(throwable: Throwable) = AppLog.error(throwable)

    @JvmStatic
    fun logError(throwable: Throwable) = AppLog.error(throwable)

    @JvmStatic
    fun exception(throwable: Throwable) = AppLog.logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = AppLog.logException(throwable)

    @JvmStatic
    fun report(throwable: Throwable) = AppLog.report(throwable)
}
