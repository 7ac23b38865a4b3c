package unnamed

/**
 * Told once when the contacts cache was loaded again for [manager]'s address book check: passes
 * the changed contacts on to the manager's subscribers.
 */
class ContactsCacheCallback(private val manager: NabAddressBookEventsManager) : ContactsChangeListener {
    override fun onContactsChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) {
        manager.onAddressBookChanged(added, removed, changed)
    }
}
