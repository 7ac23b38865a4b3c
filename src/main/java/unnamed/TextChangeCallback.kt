package unnamed

/** Puts the normalized text typed on the feedback screen back into its field, the cursor at its end. */
class TextChangeCallback(private val fragment: SendFeedbackFragment) : InputListener {

    override fun onNormalized(text: String) {
        fragment.inputField.setText(text)
        fragment.inputField.setSelection(text.length)
    }
}
