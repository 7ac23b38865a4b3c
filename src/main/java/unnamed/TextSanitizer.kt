package unnamed

/**
 * Cleans text before it leaves the app (for example to the clipboard): control characters other
 * than line breaks and tabs, and invisible format characters (zero-width and direction marks), are
 * removed.
 */
object TextSanitizer {

    @JvmStatic
    fun sanitize(text: CharSequence): String {
        val out = StringBuilder(text.length)
        for (ch in text) {
            val type = Character.getType(ch)
            val keep = when {
                ch == '\n' || ch == '\r' || ch == '\t' -> true
                type == Character.CONTROL.toInt() -> false
                type == Character.FORMAT.toInt() -> false
                else -> true
            }
            if (keep) {
                out.append(ch)
            }
        }
        return out.toString()
    }
}
