package unnamed

/**
 * What a contact picker picks recipients of.
 */
enum class ShareContentType {
    MESSAGE,
    FILE_TRANSFER,
    LOCATION,
    CONTACT
}
