package unnamed

import android.util.Log

/**
 * The app's main logger: writes to [android.util.Log] under the caller's tag, as
 * "method | message", at the level the function names. Reported throwables are logged at
 * error level with their stack trace under the tag "AppLog"; there is no crash reporting
 * service. The other log helpers of the app write through it.
 */
object AppLog {
    private const val TAG = "AppLog"

    @JvmStatic
    fun verbose(tag: String?, method: String?, message: String?) = write(Log.VERBOSE, tag, method, message)

    @JvmStatic
    fun debug(tag: String?, method: String?, message: String?) = write(Log.DEBUG, tag, method, message)

    @JvmStatic
    fun logDebug(tag: String?, method: String?, message: String?) = write(Log.DEBUG, tag, method, message)

    @JvmStatic
    fun info(tag: String?, method: String?, message: String?) = write(Log.INFO, tag, method, message)

    @JvmStatic
    fun logInfo(tag: String?, method: String?, message: String?) = write(Log.INFO, tag, method, message)

    @JvmStatic
    fun log(tag: String?, method: String?, message: String?) = write(Log.INFO, tag, method, message)

    /** Logs [prefix] followed by [value] at info level. */
    @JvmStatic
    fun logWithValue(prefix: String?, value: String?, tag: String?, method: String?) =
        write(Log.INFO, tag, method, prefix + value)

    @JvmStatic
    fun warn(tag: String?, method: String?, message: String?) = write(Log.WARN, tag, method, message)

    @JvmStatic
    fun warning(tag: String?, method: String?, message: String?) = write(Log.WARN, tag, method, message)

    @JvmStatic
    fun error(tag: String?, method: String?, message: String?) = write(Log.ERROR, tag, method, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = write(Log.ERROR, tag, method, message)

    @JvmStatic
    fun logError(tag: String?, method: String?, message: String?) = write(Log.ERROR, tag, method, message)

    @JvmStatic
    fun error(throwable: Throwable) = writeThrowable("error", throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = writeThrowable("logException", throwable)

    @JvmStatic
    fun logThrowable(throwable: Throwable) = writeThrowable("logThrowable", throwable)

    @JvmStatic
    fun report(throwable: Throwable) = writeThrowable("report", throwable)

    @JvmStatic
    fun reportException(throwable: Throwable) = writeThrowable("reportException", throwable)

    /**
     * An empty method or message is left out of the line, so ("Tag", "onResume", "") logs
     * "onResume"; a null message is written as "null".
     */
    private fun write(priority: Int, tag: String?, method: String?, message: String?) {
        val text = when {
            message == "" -> method.orEmpty()
            method.isNullOrEmpty() -> message.toString()
            else -> "$method | $message"
        }
        Log.println(priority, tag ?: TAG, text)
    }

    private fun writeThrowable(method: String, throwable: Throwable) {
        Log.e(TAG, "$method | $throwable", throwable)
    }
}
