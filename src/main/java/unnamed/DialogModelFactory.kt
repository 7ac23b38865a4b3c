package unnamed

/** Builds the part ([DialogContent]) shown under a dialog's message. */
interface DialogModelFactory {
    fun build(): DialogContent
}
