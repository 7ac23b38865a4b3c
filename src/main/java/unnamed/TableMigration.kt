/*
 * Applies one of two schema rewrites to a SupportSQLiteDatabase, chosen by the constructor's
 * version. Version 0 reports itself applicable when hasColumn(database, "FILE_ID") is true, and
 * any other version never does. Version 0 moves each DB_FILE row's fileId into a FILE_ID table
 * keyed by fileid and rebuilds DB_FILE without that column. Other versions rebuild
 * KNOWN_GROUP_CHAT keyed by gcConversationId.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

internal class TableMigration(private val version: Int) : DatabaseMigrationCallback {

    override fun isApplicable(database: SupportSQLiteDatabase): Boolean {
        return when (version) {
            0 -> hasColumn(database, "FILE_ID")
            else -> false
        }

    }

    override fun migrate(database: SupportSQLiteDatabase) {
        when (version) {
            // The temp copy does not carry over id, so rows get new AUTOINCREMENT ids there, and
            // both FILE_ID.resourceid and the rebuilt DB_FILE.id take those values. For example,
            // old ids 5 and 9 become 1 and 2 when tmp_DB_FILE starts empty. Two rows with the same
            // fileId break FILE_ID's primary key and stop the migration with a constraint error.
            0 -> {
                // 1. create temp table
                database.execSQL("CREATE TABLE IF NOT EXISTS tmp_DB_FILE (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL, `filepath` TEXT NOT NULL, `folderpath` TEXT NOT NULL, `purpose` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `ismarkedfordeletion` INTEGER NOT NULL, `ismigrated` INTEGER NOT NULL, `savedfilename` TEXT NOT NULL);")
                // 2. copy records from actual table to temp table
                database.execSQL("INSERT INTO tmp_DB_FILE (fileId, filepath, folderpath, purpose, hints, ismarkedfordeletion, ismigrated, savedfilename) SELECT fileId, filepath, folderpath, purpose, hints, ismarkedfordeletion, ismigrated, savedfilename FROM DB_FILE;")
                // 3. re-create actual table
                // 3.1 file_id table
                database.execSQL("CREATE TABLE IF NOT EXISTS FILE_ID (`fileid` TEXT NOT NULL, `resourceid` INTEGER NOT NULL, `uiregistry` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`fileid`));")
                // 3.2 copy records from temp table to file_id table
                database.execSQL("INSERT INTO FILE_ID (fileid, resourceid) SELECT fileid, id FROM tmp_DB_FILE;")
                // 3.3 drop db_file
                database.execSQL("DROP TABLE DB_FILE;")
                // 3.4 create new db_file table
                database.execSQL("CREATE TABLE IF NOT EXISTS DB_FILE (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT NOT NULL, `folderpath` TEXT NOT NULL, `purpose` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `ismarkedfordeletion` INTEGER NOT NULL, `ismigrated` INTEGER NOT NULL, `savedfilename` TEXT NOT NULL);")
                // 3.5 copy back the content from temp to new table
                database.execSQL("INSERT INTO DB_FILE (id, filepath, folderpath, purpose, hints, ismarkedfordeletion, ismigrated, savedfilename) SELECT id, filepath, folderpath, purpose, hints, ismarkedfordeletion, ismigrated, savedfilename FROM tmp_DB_FILE;")
                // drop tmp_db_file
                database.execSQL("DROP TABLE tmp_DB_FILE;")
            }
            else -> {
                // The rename comes first so that the new table can take the name. REPLACE INTO
                // keeps only the last row copied for each gcConversationId, and the old id becomes
                // historyId.
                database.execSQL("ALTER TABLE KNOWN_GROUP_CHAT RENAME TO tmp_KNOWN_GROUP_CHAT;")
                database.execSQL("CREATE TABLE IF NOT EXISTS KNOWN_GROUP_CHAT (gcConversationId TEXT NOT NULL, historyId INTEGER NOT NULL, PRIMARY KEY(gcConversationId))")
                database.execSQL("REPLACE INTO KNOWN_GROUP_CHAT (gcConversationId, historyId) SELECT gcConversationId, id FROM tmp_KNOWN_GROUP_CHAT;")
                database.execSQL("DROP TABLE tmp_KNOWN_GROUP_CHAT;")
            }
        }
    }
}
