package unnamed

/** Reads the value of a setting as it comes from the settings sync. */
object SettingValueParser {

    /** [value] as a boolean, read as [TypingValidator.toBoolean] reads it; throws IllegalArgumentException otherwise. */
    @JvmStatic
    fun parseBoolean(value: Any?): Boolean = TypingValidator.toBoolean(value)
}
