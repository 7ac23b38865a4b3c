package unnamed

/**
 * A check box shown under the message of a dialog, labelled [text]; its state comes back with the
 * result under "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED".
 */
class DialogCheckbox : DialogContent(KIND_CHECKBOX)
