package unnamed

/**
 * Small helpers for text in the app's own package, also for text typed by people or read from
 * cards: spaces at the ends and repeated spaces.
 */
object StringUtils {
    /**
     * The text of the string resource [resId]; [name] names the result for the null check, as the
     * callers pass it.
     */
    @JvmStatic
    fun getString(@androidx.annotation.StringRes resId: Int, name: String): String =
        requireNotNull(com.dortatra.wcl.COMLibApp.getContext().getString(resId)) { "$name must not be null" }

    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun trimString(text: CharSequence): String = text.toString().trim()

    /** True when [text] holds at least one character. */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** True when [text] is neither null nor empty. */
    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    private val WHITESPACE = Regex("\\s+")

    /** The text without leading and trailing whitespace, and with inner runs of whitespace made one space. */
    @JvmStatic
    fun normalize(text: String?): String = text?.trim()?.replace(WHITESPACE, " ") ?: ""

    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun trimSpaces(text: String?): String = text?.trim() ?: ""
}
