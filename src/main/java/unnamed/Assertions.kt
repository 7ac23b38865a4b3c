package unnamed

/**
 * Reports a broken expectation without stopping the app: [fail] logs the message as an error
 * and reports an [AssertionError] with its stack trace through [Logger3].
 */
object Assertions {
    @JvmStatic
    fun fail(message: String) {
        Logger3.error("Assertions", "fail", message)
        Logger3.report(AssertionError(message))
    }
}
