package unnamed

/** The check box of a dialog ([DialogContent.KIND_CHECKBOX]), built by [DialogOptionsBuilder]. */
open class CheckBoxOption : DialogContent(KIND_CHECKBOX)
