package unnamed

/**
 * Developer assertions: a failed one is logged as an error with its stack trace (an
 * AssertionError), and the app goes on.
 */
object DevAssert {
    private const val TAG = "DevAssert"

    @JvmStatic
    fun fail(message: String) {
        AppLog.error(TAG, "fail", message)
        AppLog.logException(AssertionError(message))
    }
}
