package unnamed

/**
 * Describes objects for debug log lines.
 */
object DebugUtils {

    /** The object's description for the log: its class name and its own description. */
    @JvmStatic
    fun toDebugString(value: Any?): String =
        if (value == null) "null" else value.javaClass.simpleName + "{" + value + "}"
}
