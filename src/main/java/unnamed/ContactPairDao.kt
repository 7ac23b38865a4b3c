package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase

/** DAO of the CONTACT_PAIR table. */
class ContactPairDao(@JvmField val database: RoomDatabase) {

    /** Replaces the whole table with [pairs], in one transaction. */
    fun replaceAll(pairs: List<ContactPairEntity>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val db = database.openHelper.writableDatabase
            db.execSQL("DELETE FROM CONTACT_PAIR")
            for (pair in pairs) {
                val values = ContentValues()
                values.put("_id", pair.id)
                values.put("NAB_CONTACT_ID", pair.nabContactId)
                values.put("IS_DIRTY", if (pair.isDirty) 1 else 0)
                db.insert("CONTACT_PAIR", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
