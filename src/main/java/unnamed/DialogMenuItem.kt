package unnamed

/** An item of a dialog's menu, as the location screen names it: the same as [WmcDialogOption]. */
typealias DialogMenuItem = WmcDialogOption
