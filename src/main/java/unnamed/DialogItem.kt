package unnamed

/** A dialog list item; the same as [WmcDialogOption], under the name some callers use. */
class DialogItem(id: String) : WmcDialogOption(id)
