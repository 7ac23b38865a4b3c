package unnamed

import androidx.room.RoomDatabase

/** DAO of the RAW_CONTACT table (the address book contacts the app has seen). */
class RawContactDao(@JvmField val database: RoomDatabase) {

    /** Deletes the rows of address book contact [contactId]. */
    fun deleteById(contactId: Long) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            database.openHelper.writableDatabase
                .execSQL("DELETE FROM RAW_CONTACT WHERE CONTACT_ID = ?", arrayOf<Any>(contactId))
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
