package unnamed

/** Builds a [DialogMessage]: its [text] (a string of digits is taken as a string resource id). */
class DialogMessageBuilder {
    var text: String? = null

    fun build(): DialogMessage = DialogMessage().also { it.text = text }
}
