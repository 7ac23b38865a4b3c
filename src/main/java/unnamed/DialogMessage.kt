package unnamed

/** A progress indicator with a text shown in a dialog ([DialogContent.KIND_PROGRESS]), built by [DialogMessageBuilder]. */
class DialogMessage : DialogContent(KIND_PROGRESS)
