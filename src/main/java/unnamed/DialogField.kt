package unnamed

/**
 * An option of a dialog the calls screen builds (a choice in a list); a [WmcDialogOption] under the
 * name the calls screen uses.
 */
class DialogField(id: String) : WmcDialogOption(id)
