package unnamed

/** Where the contacts shown come from (stored by ordinal as "contacts_data_source"). */
enum class ContactsDataSource {
    /** The phone's own address book. */
    ANDROID,

    /** The network address book. */
    NAB
}
