package unnamed

/**
 * Builds the progress indicator shown in a dialog while work goes on (for example "Loading..."
 * while a service is enabled), with [message] as its text.
 */
open class ProgressDialogBuilder {

    /** The text shown next to the progress indicator. */
    var message: String? = null

    fun build(): DialogContent = DialogContent(DialogContent.KIND_PROGRESS).apply {
        text = message
    }
}
