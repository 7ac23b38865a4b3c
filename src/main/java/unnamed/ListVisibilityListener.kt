package unnamed

import com.dortatra.wcl.URI

/**
 * Listener of what a contact list shows: the selection, the participants, the suggested contacts,
 * the contacts themselves and their changes, and (as a [ContactsChangeListener] and a
 * [CapabilityCallback]) the changes of the address book and of the peers' capabilities. Every
 * callback does nothing unless overridden.
 */
interface ListVisibilityListener : ContactsChangeListener, CapabilityCallback {

    /** The selection of the list changed to [selection]. */
    fun onSelectionChanged(selection: HashSet<*>) {}

    /** The participants shown changed. */
    fun onParticipantsChanged(participants: HashSet<*>) {}

    /** The suggested contacts changed. */
    fun onSuggestionsChanged(contacts: Set<Contact>) {}

    /** The contacts of the list [key] changed to [entries]. */
    fun onContactsChanged(key: String, entries: Set<*>) {}

    /** [contact] changed. */
    fun onContactUpdated(contact: Contact) {}

    /** The user asked for the list to be refreshed. */
    fun onRefreshRequested() {}

    /** The peer [uri] changed ([changeMode] tells whether it changed kind). */
    fun onUriChanged(uri: URI, changeMode: Boolean) {}
}
