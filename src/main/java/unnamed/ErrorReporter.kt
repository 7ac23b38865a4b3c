package unnamed

/**
 * Reports unexpected errors that the app goes on from: they are written to the log as reported
 * exceptions, and nothing is thrown.
 */
class ErrorReporter private constructor() {

    /** Reports [throwable]. */
    fun report(throwable: Throwable) {
        AppLog.reportException(throwable)
    }

    companion object {
        /** The one reporter. */
        @JvmStatic
        val instance = ErrorReporter()

        /** Reports an error described by [message]. */
        @JvmStatic
        fun report(message: String) {
            instance.report(IllegalStateException(message))
        }
    }
}
