package unnamed

import com.dortatra.wcl.NABContact

/**
 * Makes the network address book's form ([NABContact]) of an address-book [Contact]: its
 * identifier, display name, whether it is a favourite, its phone numbers and e-mail addresses.
 */
object ContactFactory {

    /** A new network address book contact (without an id yet) for the contact, under the identifier. */
    @JvmStatic
    fun create(contact: Contact, identifier: String?): NABContact = fill(NABContact(), contact, identifier)

    /** Copies the contact's data and the identifier into the network address book contact. */
    @JvmStatic
    fun fill(nabContact: NABContact, contact: Contact, identifier: String?): NABContact {
        nabContact.identifier = identifier
        nabContact.displayName = contact.displayName
        nabContact.isFavorite = contact.starred
        nabContact.phoneNumbers = contact.phoneNumbers.map { it.rawNumber }
        nabContact.emailAddresses = contact.emails.map { it.rawValue }
        return nabContact
    }
}
