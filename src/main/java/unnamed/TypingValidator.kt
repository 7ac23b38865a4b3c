package unnamed

/** Reads the value of an on/off setting as it comes from the settings server. */
object TypingValidator {

    /**
     * [value] as a boolean: a Boolean, the text "true"/"false" (any case) or the number 1/0.
     *
     * @throws IllegalArgumentException for any other value
     */
    @JvmStatic
    fun toBoolean(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is String -> when (value.trim().lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> throw IllegalArgumentException("Not a boolean: $value")
        }
        is Number -> when (value.toInt()) {
            1 -> true
            0 -> false
            else -> throw IllegalArgumentException("Not a boolean: $value")
        }
        else -> throw IllegalArgumentException("Not a boolean: $value")
    }
}
