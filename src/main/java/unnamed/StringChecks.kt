package unnamed

/** Checks on texts that may be null. */
object StringChecks {
    /** Whether [text] is neither null nor empty. */
    @JvmStatic
    fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()
}
