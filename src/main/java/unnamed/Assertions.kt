package unnamed

/**
 * Reports a broken expectation without stopping the app: [fail] logs the message as an error
 * and reports an [AssertionError] with its stack trace through [AppLog].
 */
object Assertions {
    @JvmStatic
    fun fail(message: String) {
        AppLog.error("Assertions", "fail", message)
        AppLog.report(AssertionError(message))
    }
}
