package unnamed

/** Holds the opening of a message's text ([runner]) until the user asks for it (a click). */
class PendingActionHolder(@JvmField val runner: MmsTextOpener) {
    /** The click listener that opens the text; [owner] gives the words to highlight. */
    fun clickListener(owner: ActionOwner): ActionClickListener = ActionClickListener(1, this, owner)
}
