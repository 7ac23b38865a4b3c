package unnamed

/**
 * Puts a text between a prefix and a suffix (a mood between quotes, for instance).
 */
object TextWrapper {

    @JvmStatic
    fun wrap(prefix: CharSequence?, text: CharSequence?, suffix: CharSequence?): String =
        StringBuilder().append(prefix ?: "").append(text ?: "").append(suffix ?: "").toString()
}
