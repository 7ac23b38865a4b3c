package unnamed

/** The group MMS chat's name for the button functions of [DialogButtonHelper]. */
object DialogBuilders {

    /** Adds the button built from [builder] to [buttons] and returns a new builder for [nextId]. */
    @JvmStatic
    fun addButton(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)
}
