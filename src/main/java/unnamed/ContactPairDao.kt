/*
 * Writes the CONTACT_PAIR table through Room: the adapter binds one entity to a prepared INSERT OR
 * REPLACE, while replaceAll rewrites the table through the raw writable database.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** DAO of the CONTACT_PAIR table. */
class ContactPairDao(@JvmField val database: RoomDatabase) {

    /** Inserts one pair; a pair with a stored id replaces it. */
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<ContactPairEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `CONTACT_PAIR` (`_id`,`NAB_CONTACT_ID`,`IS_DIRTY`) VALUES (?,?,?)"

        // Binds in the query's column order, with isDirty stored as 1 or 0.
        override fun bind(statement: SupportSQLiteStatement, pair: ContactPairEntity) {
            statement.bindLong(1, pair.id)
            statement.bindLong(2, pair.nabContactId)
            statement.bindLong(3, if (pair.isDirty) 1L else 0L)
        }
    }

    /** Replaces the whole table with [pairs], in one transaction. */
    fun replaceAll(pairs: List<ContactPairEntity>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val db = database.openHelper.writableDatabase
            // Deleting and inserting in one transaction means an exception rolls back the delete
            // too, so the old rows are kept.
            db.execSQL("DELETE FROM CONTACT_PAIR")
            for (pair in pairs) {
                val values = ContentValues()
                values.put("_id", pair.id)
                values.put("NAB_CONTACT_ID", pair.nabContactId)
                values.put("IS_DIRTY", if (pair.isDirty) 1 else 0)
                // With CONFLICT_REPLACE, two pairs with the same _id do not fail; the later one
                // wins.
                db.insert("CONTACT_PAIR", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            database.setTransactionSuccessful()
        } finally {
            // Runs on failure as well; without setTransactionSuccessful everything is rolled back.
            database.endTransaction()
        }
    }
}
