package unnamed

/** Builds a [DialogChoice] of a dialog: its [label] and the data it returns ([dataBundle]). */
class DialogChoiceBuilder(private val id: String) {
    /** The text; a string of digits is taken as a string resource id. */
    var label: String? = null

    /** Data merged into the result when the choice is picked. */
    var dataBundle: DialogBundle? = null

    fun build(): DialogChoice = DialogChoice(id).also {
        it.label = label
        it.data = dataBundle
    }
}
