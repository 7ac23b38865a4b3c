package unnamed

/**
 * The same helpers as [DialogButtonHelper.addButton] (add the finished button to the list and
 * start the next one), under the names some callers use.
 */
object DialogButtonBuilder2 {

    @JvmStatic
    fun addButton(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)

    @JvmStatic
    fun addAndCreateNext(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)

    @JvmStatic
    fun create(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)

    @JvmStatic
    fun newButton(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)
}
