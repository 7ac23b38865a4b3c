package unnamed

/** Helpers for building the buttons of a dialog. */
object DialogButtons {
    /**
     * Builds [button] into [buttons] and starts the builder of the next button, [nextId]; [tag]
     * names the step for the log.
     */
    @JvmStatic
    fun addAndCreate(button: DialogButtonBuilder, tag: String?, buttons: MutableList<DialogButton>, nextId: String): DialogButtonBuilder {
        buttons.add(button.build())
        AppLog.debug("DialogButtons", "addAndCreate", "tag=$tag next=$nextId")
        return DialogButtonBuilder(nextId)
    }
}
