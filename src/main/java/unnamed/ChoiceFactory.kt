package unnamed

/**
 * Starts a dialog choice: checks that the choice id is set (naming the checked field in the
 * error) and returns a builder for a choice with that id.
 */
object ChoiceFactory {

    @JvmStatic
    fun create(id: String?, fieldName: String, value: String?): ChoiceBuilder {
        require(!value.isNullOrEmpty()) { "$fieldName must not be empty (id=$id)" }
        return ChoiceBuilder(value)
    }
}
