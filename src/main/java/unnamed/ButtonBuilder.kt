package unnamed

/** A [DialogButtonBuilder] whose text is set by a chained call. */
class ButtonBuilder(id: String) : DialogButtonBuilder(id) {

    /** Sets the button's text; returns this builder. */
    fun text(text: String?): ButtonBuilder {
        label = text
        return this
    }
}
