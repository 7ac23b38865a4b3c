package unnamed

/**
 * Developer assertions: a failed one is logged as an error with its stack trace (an
 * AssertionError), and the app goes on.
 */
object DevAssert {
    private const val TAG = "DevAssert"

    @JvmStatic
    fun fail(message: String) {
        Logger3.error(TAG, "fail", message)
        Logger3.logException(AssertionError(message))
    }
}
