package unnamed

/**
 * A row of the CONTACT_PAIR table: the address book contact [nabContactId] paired with the
 * cached contact [id]; [isDirty] marks a pair whose contacts still have to be synced.
 */
data class ContactPairEntity(
    @JvmField val id: Long,
    @JvmField val nabContactId: Long,
    @JvmField val isDirty: Boolean
)
