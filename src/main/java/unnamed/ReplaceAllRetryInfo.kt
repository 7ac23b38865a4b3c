package unnamed

import com.dortatra.wcl.NABContact

/**
 * A retry of replacing the network address book: the contact lists prepared for it (address
 * book contacts and the app's contacts, in the same order), the attempt number and the number of
 * contacts they were prepared from (a different count means they are stale).
 */
class ReplaceAllRetryInfo(
    nabContacts: ArrayList<NABContact>?,
    contacts: ArrayList<Contact>?,
    attempt: Int,
    @JvmField val count: Int,
) : RetryInfo(attempt) {

    @JvmField
    val nabContacts: ArrayList<NABContact> = nabContacts ?: ArrayList()

    @JvmField
    val contacts: ArrayList<Contact> = contacts ?: ArrayList()
}
