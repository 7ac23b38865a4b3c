package unnamed

import android.database.Cursor
import android.provider.ContactsContract
import com.dortatra.wcl.COMLibApp

/** Helpers to read contacts from the Android contacts provider. */
object ContactsUtils {

    /**
     * The current id of the contact known by [contactId] and [lookupKey] (the id can change when
     * contacts are joined; the lookup key stays); -1 when it is gone.
     */
    @JvmStatic
    fun resolveContactId(contactId: Long, lookupKey: String?): Long {
        if (lookupKey.isNullOrEmpty()) {
            return contactId
        }
        val resolver = COMLibApp.getContext().contentResolver
        val lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey)
        val contactUri = ContactsContract.Contacts.lookupContact(resolver, lookupUri) ?: return -1L
        return try {
            android.content.ContentUris.parseId(contactUri)
        } catch (e: RuntimeException) {
            -1L
        }
    }

    /** The source of a contact's display name from the provider's value. */
    @JvmStatic
    fun toDisplayNameSource(value: Int): Contact.DisplayNameSource = Contact.DisplayNameSource.fromValue(value)

    /**
     * Adds the data item of the cursor's row (a ContactsContract.Data row read with the columns
     * mimetype, data1 .. data6 at 10 .. 16) to [contact]: a phone number, an e-mail address or
     * the company.
     */
    @JvmStatic
    fun readData(cursor: Cursor, contact: Contact) {
        val mimeType = cursor.getString(COLUMN_MIMETYPE) ?: return
        when (mimeType) {
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                val number = cursor.getString(COLUMN_DATA1) ?: return
                val type = if (cursor.isNull(COLUMN_DATA1 + 1)) -1 else cursor.getInt(COLUMN_DATA1 + 1)
                contact.addPhoneNumber(PhoneNumber(number, null, cursor.getString(COLUMN_DATA1 + 2), type))
            }
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                val address = cursor.getString(COLUMN_DATA1) ?: return
                val type = if (cursor.isNull(COLUMN_DATA1 + 1)) -1 else cursor.getInt(COLUMN_DATA1 + 1)
                contact.addEmail(EmailAddressEntry(address, type, cursor.getString(COLUMN_DATA1 + 2), address))
            }
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE ->
                contact.setCompany(cursor.getString(COLUMN_DATA1))
        }
    }

    private const val COLUMN_MIMETYPE = 10
    private const val COLUMN_DATA1 = 11
}
