package unnamed

/**
 * Logger used across the app's screens and managers: each call writes "method | message" under
 * the caller's tag at the level it names, through [Logger3]. Critical messages go out at error
 * level, and throwables are logged with their stack trace.
 */
object Logger {
    @JvmStatic
    fun d(tag: String?, method: String?, message: String?) = Logger3.debug(tag, method, message)

    @JvmStatic
    fun debug(tag: String?, method: String?, message: String?) = Logger3.debug(tag, method, message)

    @JvmStatic
    fun info(tag: String?, method: String?, message: String?) = Logger3.info(tag, method, message)

    @JvmStatic
    fun logInfo(tag: String?, method: String?, message: String?) = Logger3.info(tag, method, message)

    @JvmStatic
    fun log(tag: String?, method: String?, message: String?) = Logger3.log(tag, method, message)

    @JvmStatic
    fun warn(tag: String?, method: String?, message: String?) = Logger3.warn(tag, method, message)

    @JvmStatic
    fun warning(tag: String?, method: String?, message: String?) = Logger3.warn(tag, method, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = Logger3.error(tag, method, message)

    @JvmStatic
    fun error(tag: String?, method: String?, message: String?) = Logger3.error(tag, method, message)

    @JvmStatic
    fun critical(tag: String?, method: String?, message: String?) = Logger3.error(tag, method, message)

    @JvmStatic
    fun error(throwable: Throwable) = Logger3.error(throwable)

    @JvmStatic
    fun logError(throwable: Throwable) = Logger3.error(throwable)

    @JvmStatic
    fun exception(throwable: Throwable) = Logger3.logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = Logger3.logException(throwable)

    @JvmStatic
    fun report(throwable: Throwable) = Logger3.report(throwable)
}
