package unnamed

/**
 * Builds the text field shown under a dialog's message, such as the password field of the
 * provisioning password dialog; the text typed comes back with the result under
 * "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT".
 */
class DialogTextConfigBuilder {

    /** A new empty text field that takes the focus when the dialog opens. */
    fun build(): DialogContent = DialogContent(DialogContent.KIND_TEXT_INPUT).apply {
        autoFocus = true
    }
}
