package unnamed

/**
 * Builds log and error messages from labels and values.
 */
object StringHelper {

    /** [first] followed by [second]. */
    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second

    /**
     * A message that shows two values after their labels, for example
     * "oldValue=true, newValue=false" from ("oldValue=", ", newValue=", true, false).
     */
    @JvmStatic
    fun buildMessage(firstLabel: String?, secondLabel: String?, firstValue: Any?, secondValue: Any?): String =
        StringBuilder().append(firstLabel).append(firstValue).append(secondLabel).append(secondValue).toString()
}
