package unnamed

/**
 * The same helper as [DialogButtonHelper.addButton] (add the finished button to the list and
 * start the next one), under the names some callers use.
 */
object DialogButtonUtils {

    @JvmStatic
    fun addAndCreate(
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
}
