package unnamed

/** A dialog choice; the same as [WmcDialogOption], under the name some callers use. */
class DialogChoice(id: String) : WmcDialogOption(id)
