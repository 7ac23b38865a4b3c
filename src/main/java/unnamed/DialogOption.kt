package unnamed

/** A dialog option; the same as [WmcDialogOption], under the name some callers use. */
class DialogOption(id: String) : WmcDialogOption(id)
