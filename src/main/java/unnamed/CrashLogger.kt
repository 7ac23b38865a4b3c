package unnamed

/** Reports conditions that should not happen, as exceptions (see [Logger3.logException]). */
object CrashLogger {
    @JvmStatic
    fun logException(message: String) = Logger3.logException(IllegalStateException(message))
}
