/*
 * Works on the calling thread once firstId and lastId are set: it reads which contact ids already
 * have a raw contact of the sync account, builds insert operations for the others from the
 * in-memory contacts cache, and applies them all in one provider batch, logging rather than
 * throwing when the batch fails.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.dortatra.wcl.COMLibApp

/**
 * Syncs the address book contacts with ids [firstId] to [lastId] that have a phone number: each
 * one without a raw contact of the app's account gets one (source id = the contact's id), holding
 * the contact's name and phone numbers, so the system joins it to the contact.
 */
class ContactsSyncBatchTask : Runnable {
    @JvmField
    var firstId: Long = 0

    @JvmField
    var lastId: Long = 0

    override fun run() {
        val resolver = COMLibApp.getContext().contentResolver
        val accountType = AndroidContactsSyncManager.accountType
        val accountName = AndroidContactsSyncManager.accountName
        // Source ids already present, compared as strings: contact 42 is skipped when a raw
        // contact of the account has source id "42".
        val synced = HashSet<String>()
        resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf(ContactsContract.RawContacts.SOURCE_ID),
            ContactsContract.RawContacts.ACCOUNT_TYPE + "=?", arrayOf(accountType), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.let { synced.add(it) }
            }
        }
        val contacts = ContactCacheManager.getInstance().contactsById
        val operations = ArrayList<ContentProviderOperation>()
        // The range is inclusive: firstId 10 and lastId 12 check ids 10, 11 and 12, ids missing
        // from the cache are skipped, and nothing is built when firstId exceeds lastId.
        for (id in firstId..lastId) {
            val contact = contacts[id] ?: continue
            if (synced.contains(id.toString()) || contact.phoneNumbers.isEmpty()) {
                continue
            }
            // This is the index of the raw contact insert added next, and the name and phone rows
            // refer to it by back reference so the provider fills in the new raw contact's id.
            val back = operations.size
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .withValue(ContactsContract.RawContacts.SOURCE_ID, id.toString())
                .build())
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.displayName)
                .build())
            for (number in contact.phoneNumbers) {
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number.getValue())
                    .build())
            }
        }
        // No contact in the range needed a raw contact, so no batch is sent.
        if (operations.isEmpty()) {
            return
        }
        try {
            // A failure is only logged, not thrown, so the caller's thread carries on.
            resolver.applyBatch(ContactsContract.AUTHORITY, operations)
            AppLog.debug("AndroidContactsSyncManager", "syncBatch", "synced contacts $firstId..$lastId")
        } catch (e: Exception) {
            AppLog.error("AndroidContactsSyncManager", "syncBatch", "batch $firstId..$lastId failed: ${e.message}")
        }
    }
}
