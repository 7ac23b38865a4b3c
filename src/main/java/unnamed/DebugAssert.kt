package unnamed

/**
 * Checks of things that should never happen. A failed check is logged as an error and reported
 * (as the app's error reports are), and the caller goes on.
 */
object DebugAssert {

    private const val TAG = "DebugAssert"

    /** A check failed; [message] says which. */
    @JvmStatic
    fun fail(message: String) {
        AppLog.error(TAG, "fail", message)
        Logger.report(IllegalStateException(message))
    }
}
