package unnamed

/**
 * Character tests for header parsing.
 */
object TextCharUtils {

    /** True for the whitespace of header values: space, tab, carriage return and line feed. */
    @JvmStatic
    fun isWhitespace(ch: Char): Boolean = ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n'
}
