package unnamed

/** Adds finished buttons to a [DialogBuilder] in the order they are shown. */
object DialogBuilderHelper {

    /** Adds [button] to [dialog] and returns a new builder for the button [nextId]. */
    @JvmStatic
    fun addButtonAndCreate(dialog: DialogBuilder, button: DialogButtonBuilder, nextId: String): DialogButtonBuilder =
        DialogButtonHelper.addButtonAndCreate(dialog, button, nextId)
}
