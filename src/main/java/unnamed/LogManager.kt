package unnamed

/**
 * Logging entry point reached as an instance ([instance] from Kotlin, INSTANCE from Java);
 * writes through [Logger3].
 */
object LogManager {
    /** This object, for callers that reach it through a field. */
    @JvmField
    val instance: LogManager = this

    fun log(tag: String?, method: String?, message: String?) = Logger3.log(tag, method, message)

    fun info(tag: String?, method: String?, message: String?) = Logger3.info(tag, method, message)

    fun warning(tag: String?, method: String?, message: String?) = Logger3.warning(tag, method, message)
}
