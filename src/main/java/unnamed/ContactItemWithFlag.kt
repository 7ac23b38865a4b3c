package unnamed

/** A contact of a list that may be kept out of sight ([hidden]). */
open class ContactItemWithFlag(contactId: Long, phoneNumber: String?, @JvmField val hidden: Boolean) :
    ContactItem(contactId, phoneNumber)
