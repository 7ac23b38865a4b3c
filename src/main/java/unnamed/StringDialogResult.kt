package unnamed

/**
 * Another name for [DialogButtonBuilder] that part of the calls screens use: a dialog button with
 * the result id [id], its label set before [build].
 */
class StringDialogResult(id: String) : DialogButtonBuilder(id)
