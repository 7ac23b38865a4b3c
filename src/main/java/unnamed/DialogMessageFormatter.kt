package unnamed

/**
 * Builds exception and log messages from a label and values: [format] and [withPrefix] put the
 * label before one value ("negative size: " and -1 give "negative size: -1"), [concat] joins two
 * labelled values.
 */
object DialogMessageFormatter {
    @JvmStatic
    fun format(value: Any?, prefix: String?): String = prefix + value

    @JvmStatic
    fun withPrefix(value: Any?, prefix: String?): String = prefix + value

    @JvmStatic
    fun concat(first: String?, firstValue: Any?, second: String?, secondValue: Any?): String =
        StringConcat.concat(first, firstValue, second, secondValue)
}
