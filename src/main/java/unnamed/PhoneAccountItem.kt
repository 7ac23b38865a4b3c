package unnamed

/**
 * A phone account of the device that calls can be placed with (a SIM): its [handle] (the id of
 * the account handle), the name shown ([displayName]) and a second line ([subtitle], such as the
 * number). The other names are the ones part of the call screens use.
 */
class PhoneAccountItem(
    @JvmField val handle: String,
    @JvmField val displayName: String?,
    @JvmField val subtitle: String?
) {
    /** Same as [handle]. */
    val handleId: String
        get() = handle

    /** Same as [displayName]. */
    val label: String?
        get() = displayName

    /** Same as [subtitle]. */
    val description: String?
        get() = subtitle

    override fun toString(): String = "PhoneAccountItem(handle=$handle, displayName=$displayName)"
}
