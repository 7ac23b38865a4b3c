package unnamed

/**
 * Prepares user text (names, moods) for an editable field: blanks at both ends are dropped.
 */
object TextFormatter {

    @JvmStatic
    fun format(text: CharSequence?): CharSequence = text?.trim() ?: ""
}
