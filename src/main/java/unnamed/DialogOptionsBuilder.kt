package unnamed

/** Builds the check box of a dialog: its [text] and whether it starts [checked]. */
class DialogOptionsBuilder {
    /** The text; a string of digits is taken as a string resource id. */
    var text: String? = null

    var checked: Boolean = false

    fun build(): CheckBoxOption = CheckBoxOption().also {
        it.text = text
        it.checked = checked
    }
}
