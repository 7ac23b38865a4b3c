package unnamed

import android.provider.ContactsContract
import com.dortatra.wcl.URI

/**
 * Helpers over a contact's contact points (phone numbers and e-mail addresses).
 */
object ContactPointUtils {

    /** Which editor contacts are edited with. */
    enum class EditorType {
        /** The address book app, which reports back when saved. */
        SYSTEM,
        /** The app's own contact editor. */
        INTERNAL,
        /** The address book app, without a result. */
        SYSTEM_NO_RESULT
    }

    /** The phone numbers of [contact]; empty without a contact. */
    @JvmStatic
    fun getPhoneNumbers(contact: Contact?): List<ContactNumber> = contact?.phoneNumbers ?: emptyList()

    /** The e-mail addresses of [contact]; empty without a contact. */
    @JvmStatic
    fun getEmailPoints(contact: Contact?): List<EmailAddressEntry> = contact?.emails ?: emptyList()

    /** A contact point for an address of no contact: its number, or its e-mail address. */
    @JvmStatic
    fun contactPointFromUri(uri: URI): ContactPoint {
        val value = uri.username ?: uri.toString()
        return if (android.util.Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            emailFromUri(uri)
        } else {
            ContactNumber(value, value, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER, ValueMetadata(value))
        }
    }

    /** The e-mail address an e-mail [uri] stands for. */
    @JvmStatic
    fun emailFromUri(uri: URI): EmailAddressEntry {
        val address = uri.username ?: uri.toString()
        return EmailAddressEntry(address, ContactsContract.CommonDataKinds.Email.TYPE_OTHER, null, address)
    }

    /** Whether [contactPoint] is the address [uri] (same number or e-mail address). */
    @JvmStatic
    fun matches(contactPoint: ContactPoint, uri: URI): Boolean {
        val username = uri.username ?: return false
        return if (contactPoint is EmailAddressEntry) contactPoint.address.equals(username, ignoreCase = true)
        else ContactUtils.numbersEqual(contactPoint.value, username)
    }

    /** Whether [uri] may be reported as spam (a valid phone number or e-mail address). */
    @JvmStatic
    fun isReportable(uri: URI?): Boolean = uri != null && uri.isValid

    /** Whether contacts can be edited on this device (the address book takes edits). */
    @JvmStatic
    fun isEditingSupported(): Boolean = true

    /** The editor contacts are edited with: the app's own in NAB mode 1, else the address book app. */
    @JvmStatic
    fun getEditorType(): EditorType = if (ContactUtils.contactMode() == NabMode.NAB_MODE_1) EditorType.INTERNAL else EditorType.SYSTEM

    /** Whether [contact] is a service number (a short code), which is not called or invited. */
    @JvmStatic
    fun isServiceContact(contact: Contact?): Boolean {
        val numbers = contact?.phoneNumbers ?: return false
        return numbers.isNotEmpty() && numbers.all { ContactUtils.isShortCode(it.number) }
    }
}
