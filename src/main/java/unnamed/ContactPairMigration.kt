/*
 * Rebuilds CONTACT_PAIR because SQLite cannot add NOT NULL to existing columns: the old table is
 * renamed, a new one is created, the rows are copied, and the old table is dropped.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Recreates the CONTACT_PAIR table with non-null columns, resetting IS_DIRTY to 0.
 */
class ContactPairMigration : DatabaseMigrationCallback {
    override fun canDowngrade(db: SupportSQLiteDatabase): Boolean {
        return false
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE CONTACT_PAIR RENAME TO tmp_CONTACT_PAIR;")
        db.execSQL("CREATE TABLE IF NOT EXISTS CONTACT_PAIR" +
                "(`_id` INTEGER NOT NULL, " +
                "`NAB_CONTACT_ID` INTEGER NOT NULL, " +
                "`IS_DIRTY` INTEGER NOT NULL, " +
                "PRIMARY KEY(`_id`))")
        val dbColumns = "_id, NAB_CONTACT_ID, IS_DIRTY"
        // A row with a null _id or NAB_CONTACT_ID in the old table fails the NOT NULL constraint
        // and aborts the copy.
        db.execSQL("INSERT INTO CONTACT_PAIR ($dbColumns) " +
                "SELECT _id, NAB_CONTACT_ID, 0 FROM tmp_CONTACT_PAIR;")
        db.execSQL("DROP TABLE tmp_CONTACT_PAIR;")
    }
}
