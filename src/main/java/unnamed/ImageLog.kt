package unnamed

/**
 * Log of the image library, reached through [instance]; writes through [AppLog].
 */
object ImageLog {
    /** This object, for callers that reach it through a field. */
    @JvmField
    val instance: ImageLog = this

    fun debug(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)
}
