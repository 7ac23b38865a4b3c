package unnamed

/**
 * The text field of a dialog, with its initial [text], its [hint] and whether it takes the focus
 * ([autoFocus]); the text typed comes back with the result under
 * "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT". It is itself the content shown, so
 * it can be given to a dialog either built or as it is.
 */
class InputFieldBuilder : DialogContent(KIND_TEXT_INPUT) {

    fun build(): DialogContent = this
}
