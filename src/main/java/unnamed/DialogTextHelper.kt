package unnamed

/** Checks the texts of a dialog before its buttons are built. */
object DialogTextHelper {

    /**
     * Checks that [text] (named [name] in the error) is there and returns a new builder for the
     * button [buttonId].
     */
    @JvmStatic
    fun checkAndCreate(text: String?, name: String, buttonId: String): DialogButtonBuilder {
        requireNotNull(text) { "$name must not be null" }
        return DialogButtonBuilder(buttonId)
    }
}
