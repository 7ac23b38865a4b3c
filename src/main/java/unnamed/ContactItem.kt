package unnamed

/** A row of a contact list: the contact [contactId] reached at a phone number. */
open class ContactItem(@JvmField val contactId: Long, private val phoneNumber: String?) {
    /** The number of the row, or null for a row without one. */
    open fun getPhoneNumber(): String? = phoneNumber
}
