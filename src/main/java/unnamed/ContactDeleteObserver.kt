package unnamed

/**
 * Told when a contact left the address book: removed (e.g. merged or hidden) or deleted.
 */
interface ContactDeleteObserver {
    fun onContactRemoved(contactId: Long)

    fun onContactDeleted(contactId: Long)
}
