package unnamed

/** Extra behaviour of a contact picker's list; [NONE] is the plain list. */
enum class ContactListMode {
    NONE
}
