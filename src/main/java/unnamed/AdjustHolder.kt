package unnamed

/** Records where a code path was reached: the label and the stack trace go to the debug log. */
object AdjustHolder {

    private const val TAG = "AdjustHolder"

    /** Logs [label] with the stack [trace], one frame a line. */
    @JvmStatic
    fun record(label: String?, trace: Array<StackTraceElement>?) {
        val text = StringBuilder(label ?: "")
        trace?.forEach { text.append("\n\tat ").append(it) }
        AppLog.debug(TAG, "record", text.toString())
    }

    /** Same as [record]. */
    @JvmStatic
    fun reportStackTrace(label: String?, trace: Array<StackTraceElement>?) = record(label, trace)
}
