package unnamed

/** Reports conditions that should not happen, as exceptions (see [AppLog.logException]). */
object CrashLogger {
    @JvmStatic
    fun logException(message: String) = AppLog.logException(IllegalStateException(message))
}
