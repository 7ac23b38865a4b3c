package unnamed

/** Starts dialog buttons, checking first that a value the button goes with is present. */
object ButtonFactory {

    /**
     * Returns a new builder for a button with result [id].
     *
     * @param value a value that must not be null
     * @param name the name of [value] in the error raised when it is null
     */
    @JvmStatic
    fun create(value: Any?, name: String, id: String): DialogButtonBuilder {
        requireNotNull(value) { "$name must not be null" }
        return DialogButtonBuilder(id)
    }

    /** Same as [create]. */
    @JvmStatic
    fun createButton(value: Any?, name: String, id: String): DialogButtonBuilder = create(value, name, id)

    /** Same as [StringBuilderUtils.appendAndBuild]. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String?): String =
        StringBuilderUtils.appendAndBuild(builder, value, suffix)
}
