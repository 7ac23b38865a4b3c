package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

class BackupTableMigration : DatabaseMigrationCallback
{
    /**
     * Rebuilds the BACKUP table with serverId as its primary key.
     * 1. Delete entries with source 0 in the backup table
     * 2. Rename the BACKUP table to tmp_BACKUP and create the new table's schema
     * 3. Copy the data from tmp_BACKUP to the newly created table, taking serverId from absolutePath
     * 4. Drop tmp_BACKUP now that data is migrated
     */
    override fun migrate(db: SupportSQLiteDatabase)
    {
        // Rows with source 0 are dropped before the copy, so they never reach the new table and
        // cannot clash on the serverId primary key.
        db.execSQL("DELETE FROM BACKUP WHERE source == 0")

        // Rename a table and migrate the data to a new table
        db.execSQL("ALTER TABLE BACKUP RENAME TO tmp_BACKUP;")
        // Create a new table
        db.execSQL("CREATE TABLE IF NOT EXISTS BACKUP(`serverId` TEXT NOT NULL, `source` INTEGER NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `messages` INTEGER NOT NULL, `expires` TEXT NOT NULL, `inUse` INTEGER NOT NULL, `triggered` TEXT NOT NULL, PRIMARY KEY(`serverId`));")
        // Migrate the data to the new table
        db.execSQL("INSERT INTO BACKUP(serverId, source, name, size, date, type, messages, expires, inUse, triggered) SELECT absolutePath, source, name, size, date, type, messages, expires, inUse, triggered FROM tmp_BACKUP;")
        // tmp_BACKUP is dropped only after the copy; dropping it earlier would lose every row.
        db.execSQL("DROP TABLE tmp_BACKUP;")
    }

    // Reports whether BACKUP already has a serverId column, which is true once this rebuild has
    // run.
    override fun hasServerIdColumn(db: SupportSQLiteDatabase): Boolean = TableColumnChecker.hasColumn(db, "BACKUP", "serverId")
}
