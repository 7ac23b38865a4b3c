package unnamed

/**
 * A check box shown under a dialog's message (see [DialogConfig.addCheckOption]), labelled [text];
 * its state comes back with the result under "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED".
 */
class DialogCheckOption : DialogContent(KIND_CHECKBOX) {

    /** Same as [text]. */
    var label: String?
        get() = text
        set(value) {
            text = value
        }
}
