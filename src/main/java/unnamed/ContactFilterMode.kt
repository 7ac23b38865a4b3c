package unnamed

/**
 * Which contacts a contact picker leaves out.
 */
enum class ContactFilterMode {
    NONE,
    RCS_ONLY,
    EXCLUDE_SELECTED
}
