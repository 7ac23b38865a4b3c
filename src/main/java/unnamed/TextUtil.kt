package unnamed

/**
 * Small string-building helpers.
 */
object TextUtil {
    /** Appends [value] and then [tail] to [builder] and gives the whole text. */
    @JvmStatic
    fun appendTail(builder: StringBuilder, value: String?, tail: String?): String =
        builder.append(value).append(tail).toString()

    /** [prefix] followed by [number], e.g. "Invalid chatType=7". */
    @JvmStatic
    fun withNumber(number: Int, prefix: String?): String = prefix + number

    /** [first] followed by [second]. */
    @JvmStatic
    fun append(first: String?, second: String?): String = first + second
}
