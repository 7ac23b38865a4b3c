package unnamed

/**
 * A row of the CONTACT_PAIR table: the address book contact [nabContactId] paired with the
 * cached contact [id]; [isDirty] marks a pair whose contacts still have to be synced.
 */
data class ContactPairEntity(
    @JvmField val id: Long,
    @JvmField val nabContactId: Long,
    @JvmField val isDirty: Boolean
) {
    /** A pair with the address book contact's id as the address book gives it (an int). */
    constructor(id: Long, nabContactId: Int, isDirty: Boolean) : this(id, nabContactId.toLong(), isDirty)
}
