package unnamed

import androidx.room.RoomDatabase

/** DAO of the DBSTICKER_PACKAGE table. */
class StickerPackageDao(@JvmField val database: RoomDatabase) {

    /** Deletes the sticker package [id]; a null id deletes nothing. */
    fun deleteById(id: String?) {
        if (id == null) {
            return
        }
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            database.openHelper.writableDatabase
                .execSQL("DELETE FROM DBSTICKER_PACKAGE WHERE id = ?", arrayOf<Any>(id))
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
