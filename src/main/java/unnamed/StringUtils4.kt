package unnamed

/**
 * Tidies text typed by people or read from cards: spaces at the ends and repeated spaces.
 */
object StringUtils4 {

    private val WHITESPACE = Regex("\\s+")

    /** The text without leading and trailing whitespace, and with inner runs of whitespace made one space. */
    @JvmStatic
    fun normalize(text: String?): String = text?.trim()?.replace(WHITESPACE, " ") ?: ""

    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun trimSpaces(text: String?): String = text?.trim() ?: ""
}
