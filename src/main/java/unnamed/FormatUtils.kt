package unnamed

/**
 * Text for log lines: two labelled flags, and the current thread's stack trace.
 */
object FormatUtils {

    /**
     * The two flags after their labels, for example "a=true b=false" from
     * ("a=", " b=", true, false).
     */
    @JvmStatic
    fun concatFlags(firstLabel: String?, secondLabel: String?, firstFlag: Boolean, secondFlag: Boolean): String =
        StringHelper.buildMessage(firstLabel, secondLabel, firstFlag, secondFlag)

    /** The stack of the calling thread, innermost call first. */
    @JvmStatic
    fun currentStackTrace(): Array<StackTraceElement> = Thread.currentThread().stackTrace
}
