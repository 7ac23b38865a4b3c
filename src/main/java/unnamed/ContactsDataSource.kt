package unnamed

/** Where the contacts shown come from (stored by ordinal as "contacts_data_source"). */
enum class ContactsDataSource {
    /** The phone's own address book. */
    ANDROID,

    /** The network address book. */
    NAB;

    companion object {
        /** The names of the data sources. */
        @JvmField
        val KEYS: HashSet<String> = values().mapTo(HashSet()) { it.name }
    }
}
