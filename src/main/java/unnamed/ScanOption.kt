package unnamed

/**
 * What a [ScanSettingItem] row starts when tapped; a settings list item names one of these by its
 * value name (see SettingsFactory.createSetting).
 */
enum class ScanOption {
    /** Imports a message database. */
    DB_IMPORT,

    /** Scans the address book. */
    SCAN_ADDRESS_BOOK,

    /** Syncs the contacts. */
    SYNC_CONTACTS,

    /** Checks the status of a supplementary service with the network. */
    CHECK_STATUS
}
