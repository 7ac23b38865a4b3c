package unnamed

/**
 * Logging entry point reached as an instance ([instance] from Kotlin, INSTANCE from Java);
 * writes through [AppLog].
 */
object LogManager {
    /** This object, for callers that reach it through a field. */
    @JvmField
    val instance: LogManager = this

    fun log(tag: String?, method: String?, message: String?) = AppLog.log(tag, method, message)

    fun info(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

    fun warning(tag: String?, method: String?, message: String?) = AppLog.warning(tag, method, message)
}
