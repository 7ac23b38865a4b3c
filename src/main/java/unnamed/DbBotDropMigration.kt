/*
 * Migration callback that declines to drop tables and, when asked, drops the DB_BOT table.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

class DbBotDropMigration : DatabaseMigrationCallback {
	override fun shouldDropTables(db: SupportSQLiteDatabase): Boolean {
		return false
	}

	override fun dropBotTable(db: SupportSQLiteDatabase) {
		db.execSQL("DROP TABLE DB_BOT")
	}
}
