package unnamed

/**
 * Cleans up the numbers the user types or that are restored as recipients: [MODE_TYPED] (1) also
 * drops the separators people type in numbers (spaces, dashes, dots, parentheses, slashes); every
 * mode trims the text. Addresses that are not numbers (with a letter or an "@") are only trimmed.
 */
object NumberNormalizer {

    const val MODE_RESTORED = 0
    const val MODE_TYPED = 1

    private val SEPARATORS = Regex("[\\s\\-().\\/]")

    @JvmStatic
    fun normalize(mode: Int, text: String?): String {
        val trimmed = text?.trim() ?: return ""
        if (mode != MODE_TYPED || trimmed.contains('@') || trimmed.any { it.isLetter() }) {
            return trimmed
        }
        return trimmed.replace(SEPARATORS, "")
    }
}
