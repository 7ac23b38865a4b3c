package unnamed

/**
 * Small helpers for text in the app's own package.
 */
object StringUtils {
    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun trimString(text: CharSequence): String = text.toString().trim()

    /** True when [text] holds at least one character. */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** True when [text] is neither null nor empty. */
    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
