package unnamed

/** Hands out the app's logger. */
class LoggerProvider private constructor() {

    /** Logs a warning under [tag] and [method]. */
    fun warn(tag: String, method: String, message: String) {
        AppLog.warn(tag, method, message)
    }

    companion object {
        @JvmField
        val instance = LoggerProvider()
    }
}
