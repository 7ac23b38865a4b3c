package unnamed

/**
 * Logger that writes "method | message" under the caller's tag at the level it names, through
 * [AppLog]. Messages given without a tag and method
 * are logged under the tag "AppLogger". Java code reaches it through [instance].
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmField
    val instance: AppLogger = this

    @JvmStatic
    fun debug(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

    @JvmStatic
    fun debug(message: String?) = AppLog.debug(TAG, null, message)

    @JvmStatic
    fun info(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

    @JvmStatic
    fun warn(tag: String?, method: String?, message: String?) = AppLog.warn(tag, method, message)

    @JvmStatic
    fun warn(message: String?) = AppLog.warn(TAG, null, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

    @JvmStatic
    fun error(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

    @JvmStatic
    fun error(message: String?) = AppLog.error(TAG, null, message)

    @JvmStatic
    fun logException(throwable: Throwable) = AppLog.logException(throwable)
}
