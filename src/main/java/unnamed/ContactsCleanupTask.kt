/*
 * Works on the calling thread in two passes over the contacts provider: it gathers the ids of
 * address book contacts that have a phone number, then removes the sync account's raw contacts
 * that point at none of them, and logs the count.
 */
package unnamed

import android.provider.ContactsContract
import com.dortatra.wcl.COMLibApp

/**
 * Deletes the app's raw contacts whose address book contact is gone or has no phone number any
 * more (their source id is the address book contact's id).
 */
class ContactsCleanupTask : Runnable {
    override fun run() {
        val resolver = COMLibApp.getContext().contentResolver
        // The ids are kept as decimal strings because they are compared with the text source id
        // column of the raw contacts.
        val keep = HashSet<String>()
        resolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts._ID),
            ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?", arrayOf("1"), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                keep.add(cursor.getLong(0).toString())
            }
        }
        // With the sync adapter flag the provider removes a deleted row outright instead of only
        // marking it for a later sync.
        val rawUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()
        var deleted = 0
        resolver.query(rawUri, arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SOURCE_ID),
            ContactsContract.RawContacts.ACCOUNT_TYPE + "=?", arrayOf(AndroidContactsSyncManager.accountType), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val sourceId = cursor.getString(1)
                if (sourceId == null || !keep.contains(sourceId)) {
                    // The provider's count of removed rows is summed, so the log shows the total.
                    deleted += resolver.delete(rawUri, ContactsContract.RawContacts._ID + "=?",
                        arrayOf(cursor.getLong(0).toString()))
                }
            }
        }
        AppLog.debug("AndroidContactsSyncManager", "cleanup", "deleted=$deleted")
    }
}
