package unnamed

/**
 * A contact search ([com.ixvano.android.msg.contacts.ContactManager.search]): what to look for
 * ([criteria]) and who gets the matching contacts.
 */
interface ContactSearchRequest {

    /** What to look for. */
    val criteria: SearchCriteria

    /** The contacts that match, sorted by name. */
    fun onSearchResults(contacts: List<Contact>)
}
