package unnamed

/**
 * Log of the image library, reached through [instance]; writes through [Logger3].
 */
object ImageLog {
    /** This object, for callers that reach it through a field. */
    @JvmField
    val instance: ImageLog = this

    fun debug(tag: String?, method: String?, message: String?) = Logger3.debug(tag, method, message)
}
