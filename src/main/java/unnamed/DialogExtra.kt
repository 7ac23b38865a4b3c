package unnamed

/** An option of a dialog, as the dialogs' callers name it: the same as [WmcDialogOption]. */
typealias DialogExtra = WmcDialogOption
