package unnamed

/**
 * Returns whether a ListEntry has a non-null value.
 */
object NonNullEntryFilter : (ListEntry) -> Boolean {
    override fun invoke(listEntry: ListEntry): Boolean {
        // Entries whose value is null are rejected.
        return listEntry.value != null
    }
}
