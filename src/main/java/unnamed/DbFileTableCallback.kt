/*
 * Creates the DB_FILE table keyed by fileid, and skips creation if the table exists.
 * applyMigrations leaves the database untouched and returns false.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

class DbFileTableCallback : DatabaseMigrationCallback {
    override fun applyMigrations(db: SupportSQLiteDatabase): Boolean = false
    override fun createDatabase(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DB_FILE (`fileid` TEXT NOT NULL, `filepath` TEXT NOT NULL, `purpose` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `refcounter` INTEGER NOT NULL, PRIMARY KEY(`fileid`))")
    }
}
