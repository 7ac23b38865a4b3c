package unnamed

/** Checks on the text typed in the dialer. */
object DialerInputUtils {
    private const val ALLOWED = "+*#,; -()."

    /**
     * Whether the typed text can be dialed: not blank, at least one digit, and only digits,
     * '+', '*', '#', pauses (',' ';') and separators (space, '-', '(', ')', '.').
     */
    @JvmStatic
    fun isValidNumber(text: String?): Boolean {
        if (text.isNullOrBlank()) return false
        var digits = 0
        for (c in text) {
            if (c in '0'..'9') digits++
            else if (ALLOWED.indexOf(c) < 0) return false
        }
        return digits > 0
    }
}
