package unnamed

/** Builds the progress part of a "processing" dialog: a spinner with [text] beside it. */
class DefaultDialogModelFactory : DialogModelFactory {

    /** The text shown beside the spinner; a string of digits is taken as a string resource id. */
    var text: String? = null

    override fun build(): DialogContent = DialogContent(DialogContent.KIND_PROGRESS).also {
        it.text = text
    }
}
