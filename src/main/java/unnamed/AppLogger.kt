package unnamed

/**
 * Logger that writes "method | message" under the caller's tag at the level it names, through
 * [Logger3]. Messages given without a tag and method
 * are logged under the tag "AppLogger". Java code reaches it through [instance].
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmField
    val instance: AppLogger = this

    @JvmStatic
    fun debug(tag: String?, method: String?, message: String?) = Logger3.debug(tag, method, message)

    @JvmStatic
    fun debug(message: String?) = Logger3.debug(TAG, null, message)

    @JvmStatic
    fun info(tag: String?, method: String?, message: String?) = Logger3.info(tag, method, message)

    @JvmStatic
    fun warn(tag: String?, method: String?, message: String?) = Logger3.warn(tag, method, message)

    @JvmStatic
    fun warn(message: String?) = Logger3.warn(TAG, null, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = Logger3.error(tag, method, message)

    @JvmStatic
    fun error(tag: String?, method: String?, message: String?) = Logger3.error(tag, method, message)

    @JvmStatic
    fun error(message: String?) = Logger3.error(TAG, null, message)

    @JvmStatic
    fun logException(throwable: Throwable) = Logger3.logException(throwable)
}
