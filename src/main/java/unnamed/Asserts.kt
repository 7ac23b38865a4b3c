package unnamed

/**
 * Assertions that report a broken expectation without stopping the app: the failure is written
 * to the given logger as an error and reported with its stack trace.
 */
object Asserts {
    @JvmStatic
    fun fail(message: String, logger: AppLog) {
        logger.error("Asserts", "fail", message)
        logger.report(AssertionError(message))
    }
}
