package unnamed

/** A contact list row that stands for a contact of the address book ([contactId]). */
open class ContactRecord(contactId: Long, phoneNumber: String?) : ContactItem(contactId, phoneNumber)
