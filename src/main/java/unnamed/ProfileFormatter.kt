package unnamed

/** Texts of a profile. */
object ProfileFormatter {
    /** [first] and [second] joined by a space, leaving out the empty ones; null when both are. */
    @JvmStatic
    fun format(first: String?, second: String?): String? =
        listOf(first, second).filter { !it.isNullOrBlank() }.joinToString(" ").ifEmpty { null }
}
