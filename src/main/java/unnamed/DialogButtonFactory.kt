package unnamed

/** Starts dialog buttons: a first one after a null check, or the next one after adding the last. */
object DialogButtonFactory {

    /**
     * Returns a new builder for the button [id], after checking that [value] (named [name] in the
     * error) is not null.
     */
    @JvmStatic
    fun createChecked(value: Any?, name: String, id: String): DialogButtonBuilder {
        requireNotNull(value) { "$name must not be null" }
        return DialogButtonBuilder(id)
    }

    /** Same as [DialogButtonHelper.addButton]. */
    @JvmStatic
    fun addAndCreate(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)
}
