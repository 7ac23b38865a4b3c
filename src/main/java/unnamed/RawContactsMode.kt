package unnamed

/** Whether the app writes its own raw contacts into the phone's address book. */
enum class RawContactsMode {
    ENABLED,
    DISABLED
}
