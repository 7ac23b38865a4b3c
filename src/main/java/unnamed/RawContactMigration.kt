/*
 * Rebuilds RAW_CONTACT by renaming it aside, creating the new table, copying rows across and
 * dropping the renamed copy. The four statements depend on this order. Downgrades are refused.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

public class RawContactMigration : DatabaseMigrationCallback {
   public override fun migrate(db: SupportSQLiteDatabase):Unit {
      val renameTableSql:String = "ALTER TABLE RAW_CONTACT RENAME TO tmp_RAW_CONTACTS;"
      db.execSQL(renameTableSql)
      val createTableSql:String = "CREATE TABLE RAW_CONTACT (\"_id\" INTEGER PRIMARY KEY NOT NULL, \"CONTACT_ID\" INTEGER NOT NULL, \"LOOKUP_KEY\" TEXT NOT NULL, \"VERSION\" INTEGER NOT NULL, \"EXTRA_CONTACT_DATA\" TEXT NOT NULL);"
      db.execSQL(createTableSql)
      // STARRED values fill the NOT NULL EXTRA_CONTACT_DATA column, so a null STARRED row makes
      // this insert fail.
      val copyDataSql:String = "INSERT INTO RAW_CONTACT (_id, CONTACT_ID, LOOKUP_KEY, VERSION, EXTRA_CONTACT_DATA) SELECT _id, CONTACT_ID, LOOKUP_KEY, VERSION, STARRED FROM tmp_RAW_CONTACTS;"
      db.execSQL(copyDataSql)
      val dropTableSql:String = "DROP TABLE tmp_RAW_CONTACTS;"
      db.execSQL(dropTableSql)
   }

   public override fun isDowngradeAllowed(db: SupportSQLiteDatabase):Boolean {
      return false
   }
}
