package unnamed

/**
 * Helpers that add a finished button and start the next one, so that buttons are added in the
 * order they are shown.
 */
object DialogButtonHelper {

    /**
     * Adds the button built from [builder] to [buttons] and returns a new builder for [nextId].
     *
     * @param name the name of [builder] in the error raised when it is missing
     */
    @JvmStatic
    fun addButton(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder {
        requireNotNull(builder) { "$name must not be null" }
        buttons.add(builder.build())
        return DialogButtonBuilder(nextId)
    }

    /** Same as [addButton]. */
    @JvmStatic
    fun addToListAndCreate(
        builder: DialogButtonBuilder?,
        name: String,
        buttons: MutableList<DialogButton>,
        nextId: String,
    ): DialogButtonBuilder = addButton(builder, name, buttons, nextId)

    /** Adds [button] to [dialog] and returns a new builder for [nextId]. */
    @JvmStatic
    fun addButtonAndCreate(dialog: DialogBuilder, button: DialogButtonBuilder, nextId: String): DialogButtonBuilder {
        dialog.addButton(button)
        return DialogButtonBuilder(nextId)
    }

    /** Same as [addButtonAndCreate]. */
    @JvmStatic
    fun addAndCreateButton(dialog: DialogBuilder, button: DialogButtonBuilder, nextId: String): DialogButtonBuilder =
        addButtonAndCreate(dialog, button, nextId)

    /** Same as [addButtonAndCreate]. */
    @JvmStatic
    fun createButton(dialog: DialogBuilder, button: DialogButtonBuilder, nextId: String): DialogButtonBuilder =
        addButtonAndCreate(dialog, button, nextId)

    /** Folds [value]'s hash into [hash] the way data classes do: (value hash + hash) * multiplier. */
    @JvmStatic
    fun combineHash(hash: Int, multiplier: Int, value: String?): Int = (value.hashCode() + hash) * multiplier

    /**
     * The on/off value stored (in the app's preferences) under [key]; the setting's declared
     * [settingValue] while none is stored, or [defaultValue] when that is not a boolean either.
     */
    @JvmStatic
    fun resolveBoolean(key: String, defaultValue: Boolean, settingValue: Any?): Boolean =
        PreferenceStore.getInstance(false).getBoolean(key, settingValue as? Boolean ?: defaultValue)
}
