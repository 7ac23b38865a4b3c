package unnamed

/** Which contacts a picker lists: all of them, or only those that use RCS. */
enum class ContactsType {
    ALL,
    RCS
}
