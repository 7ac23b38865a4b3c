package unnamed

/**
 * A dialog option shown as a radio button: one of a group of which the user picks one.
 */
class RadioOption(id: String) : WmcDialogOption(id)
