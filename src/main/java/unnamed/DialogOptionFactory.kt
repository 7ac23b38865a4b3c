package unnamed

/** Makes the builders of dialog options: the same as [ChoiceFactory]. */
object DialogOptionFactory {
    @JvmStatic
    fun newOption(id: String?, fieldName: String, value: String?): ChoiceBuilder =
        ChoiceFactory.create(id, fieldName, value)
}
