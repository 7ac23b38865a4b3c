package unnamed

/** An option of a dialog shown as a label; the same as [WmcDialogOption]. */
class DialogLabel(id: String) : WmcDialogOption(id)
