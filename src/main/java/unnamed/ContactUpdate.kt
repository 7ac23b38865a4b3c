package unnamed

/** What happened to a contact in a sync of the address book. */
enum class ContactUpdate {
    ADDED,
    UPDATED,
    REMOVED
}
