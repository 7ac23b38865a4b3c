package unnamed

import androidx.room.RoomDatabase

/** DAO of the UNCHECKED_MESSAGE table: the stored unchecked messages (peer and history id). */
class UncheckedMessagesDao(@JvmField val database: RoomDatabase) {

    /** Deletes every stored unchecked message; returns how many rows were deleted. */
    fun removeAll(): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val deleted = database.openHelper.writableDatabase.delete("UNCHECKED_MESSAGE", null, null)
            database.setTransactionSuccessful()
            return deleted
        } finally {
            database.endTransaction()
        }
    }
}
