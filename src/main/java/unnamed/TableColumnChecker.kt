package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Looks up the schema of an open database: whether a table exists and whether a table has a
 * column (by `PRAGMA table_info`, which gives no rows for a missing table).
 */
object TableColumnChecker {

    /** True when [tableName] exists and has a column named [columnName] (case-insensitive). */
    @JvmStatic
    fun hasColumn(db: SupportSQLiteDatabase, tableName: String, columnName: String): Boolean {
        db.query("PRAGMA table_info(`$tableName`)").use { cursor ->
            val nameIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                if (columnName.equals(cursor.getString(nameIndex), ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /** Same as [hasColumn]. */
    @JvmStatic
    fun checkColumn(db: SupportSQLiteDatabase, tableName: String, columnName: String): Boolean =
        hasColumn(db, tableName, columnName)

    /** True when a table named [tableName] exists (case-insensitive). */
    @JvmStatic
    fun hasTable(db: SupportSQLiteDatabase, tableName: String): Boolean =
        db.query(
            "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
            arrayOf<Any?>(tableName)
        ).use { it.moveToFirst() }
}
