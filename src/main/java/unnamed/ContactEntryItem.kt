package unnamed

/** A contact list row for one contact point (phone number or e-mail address) of a contact. */
open class ContactEntryItem(contactId: Long, @JvmField val contactPoint: ContactPoint) :
    ContactItem(contactId, (contactPoint as? ContactNumber)?.number)
