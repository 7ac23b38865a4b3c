package unnamed

import android.database.Cursor
import android.net.Uri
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

    /**
     * The id of the contact that [uri] names (content://com.android.contacts/contacts/<id>, or a
     * lookup URI .../contacts/lookup/<key>[/<id>], whose key is resolved when it has no id); -1
     * when it names none.
     */
    @JvmStatic
    fun getContactIdFromUri(uri: Uri): Long {
        val segments = uri.pathSegments
        val lookupIndex = segments.indexOf("lookup")
        if (lookupIndex >= 0) {
            segments.getOrNull(lookupIndex + 2)?.toLongOrNull()?.let { return it }
            val key = segments.getOrNull(lookupIndex + 1) ?: return -1L
            return resolveContactId(-1L, key)
        }
        return uri.lastPathSegment?.toLongOrNull() ?: -1L
    }

    /** Same as [getContactIdFromUri]. */
    @JvmStatic
    fun getContactId(uri: Uri): Long = getContactIdFromUri(uri)

    /** The lookup key of a contact lookup URI (.../contacts/lookup/<key>[/<id>]), or null. */
    @JvmStatic
    fun getKeyFromUri(uri: Uri): String? {
        val segments = uri.pathSegments
        val lookupIndex = segments.indexOf("lookup")
        return if (lookupIndex >= 0) segments.getOrNull(lookupIndex + 1) else null
    }

    /**
     * The identifier of the contact that [uri] names, as [Contact.identifier] has it: its lookup
     * key, else its id; null when it names none.
     */
    @JvmStatic
    fun getIdentityFromUri(uri: Uri): String? {
        getKeyFromUri(uri)?.let { return it }
        val id = getContactIdFromUri(uri)
        return if (id == -1L) null else id.toString()
    }

    /** Same as [getIdentityFromUri], with "" for none. */
    @JvmStatic
    fun getIdentity(uri: Uri): String = getIdentityFromUri(uri) ?: ""

    /**
     * The address that [uri] names: the number or address of a tel:, sip: or mailto: URI, or the
     * value (data1: the number or e-mail address) of a contact data row; "" when it has none.
     */
    @JvmStatic
    fun getAddress(uri: Uri): String {
        when (uri.scheme) {
            "tel", "sip", "mailto" -> return uri.schemeSpecificPart ?: ""
        }
        return try {
            COMLibApp.getContext().contentResolver.query(uri, arrayOf(ContactsContract.Data.DATA1), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null } ?: ""
        } catch (e: RuntimeException) {
            ""
        }
    }

    private const val COLUMN_MIMETYPE = 10
    private const val COLUMN_DATA1 = 11
}
