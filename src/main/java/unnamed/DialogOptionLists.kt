package unnamed

/**
 * Adds [button] to a dialog's options as an option of the same id, text and data: the dialogs
 * that list their actions as options take buttons built with [DialogButtonBuilder] this way.
 */
fun MutableList<WmcDialogOption>.add(button: DialogButton): Boolean {
    val option = WmcDialogOption(button.id)
    option.label = button.label
    option.data = button.data
    return add(option)
}
