/*
 * Rebuilds the NETWORK_RATING table so that it has mos_measured and mos_measured_at columns,
 * carrying over the existing rows. needsMigration bases its answer on a column check for
 * mos_measured.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

class NetworkRatingMigration : DatabaseMigrationCallback {
    override fun needsMigration(db: SupportSQLiteDatabase): Boolean = TableColumnChecker.checkColumn(db, "NETWORK_RATING", "mos_measured")

    override fun migrate(database: SupportSQLiteDatabase) {
        //migrate NETWORK rating table
        database.execSQL("ALTER TABLE NETWORK_RATING RENAME TO NETWORK_RATING_temp;")
        database.execSQL("CREATE TABLE IF NOT EXISTS NETWORK_RATING (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, has_location INTEGER NOT NULL, whitelisted INTEGER NOT NULL, rating REAL NOT NULL, successive_call_count INTEGER NOT NULL, mos_measured_at INTEGER, mos_measured REAL NOT NULL, address TEXT)")
        // Every copied row gets mos_measured 0 and a null mos_measured_at. _id is not copied, so
        // rows get fresh autoincrement ids.
        database.execSQL("INSERT INTO NETWORK_RATING (ssid, latitude, longitude, has_location, whitelisted, rating, successive_call_count, address ,mos_measured ) SELECT ssid, latitude, longitude, has_location, whitelisted, rating, successive_call_count, address  , 0 as mos_measured FROM NETWORK_RATING_temp;")
        database.execSQL("DROP TABLE NETWORK_RATING_temp;")
    }

}
