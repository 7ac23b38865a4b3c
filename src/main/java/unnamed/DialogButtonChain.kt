package unnamed

/** Builds the buttons of a dialog one after the other. */
object DialogButtonChain {

    /**
     * Adds the button [previous] describes to [buttons] and starts the next one, with the result
     * id [nextId]; [name] names [previous] for the null check.
     */
    @JvmStatic
    fun addAndCreate(previous: DialogButtonBuilder?, name: String, buttons: MutableList<DialogButton>, nextId: String): DialogButtonBuilder {
        requireNotNull(previous) { "$name must not be null" }
        buttons.add(previous.build())
        return DialogButtonBuilder(nextId)
    }
}
