package unnamed

/** Handles what the user does with an item of a contact list (see [ContactOptions.actionType]). */
interface ContactItemActionListener {
    /** The item at [position] was picked, offering the services of [type]. */
    fun handleContactAction(contactItem: ContactItem, type: ServiceType, position: Int)

    /** Opens the address book entry (or the chatbot store, or the own profile) of the item. */
    fun startAddressBookAction(contactItem: ContactItem)

    /** Opens the chat with the item's address. */
    fun openChatFromContact(contactItem: ContactItem)
}
