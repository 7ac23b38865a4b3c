package unnamed

/**
 * Where the app's contacts come from: the phone's address book ([ANDROID]) or the network address
 * book of the account. Stored by ordinal (preference `contacts_data_source`), so the order is
 * fixed.
 */
enum class NabMode {
    /** The phone's own address book. */
    ANDROID,

    /** The network address book, kept in sync with the phone's address book. */
    NAB_MODE_1
}
