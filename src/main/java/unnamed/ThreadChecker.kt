package unnamed

/**
 * Reports code that runs on the wrong thread (for example a list adapter updated off the main
 * thread), so that the misuse shows in the log with where it happened.
 */
object ThreadChecker {
    /** Reports the misuse described by [message], at the given [level]. */
    @JvmStatic
    fun report(message: String, level: ReportLevel) {
        val thread = Thread.currentThread().name
        when (level) {
            ReportLevel.ERROR -> AppLog.report(IllegalStateException("$message (thread=$thread)"))
        }
    }
}
