/*
 * Room migration callback that only adds the two voice call tables and never asks for a rebuild.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

class VoiceCallMigration : DatabaseMigrationCallback {
    override fun shouldRecreate(db: SupportSQLiteDatabase): Boolean = false

    /**
     * Both statements use IF NOT EXISTS, so running them again leaves existing tables and data as
     * they are.
     */
    override fun createTables(db: SupportSQLiteDatabase) {
        // Create tables related to Voice call
        db.execSQL("CREATE TABLE IF NOT EXISTS `VOICE_CALL_ACTION` (`PEER` TEXT NOT NULL, `VOICE_CALL` INTEGER NOT NULL, `PHONE_ACCOUNT_ID` TEXT, PRIMARY KEY(`PEER`))")
        // Each CONTACT_ID maps to a single peer, in the same way that VOICE_CALL_ACTION keeps one
        // row per PEER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VOICE_CALL_CONTACT_NUMBER` (`CONTACT_ID` INTEGER NOT NULL, `PEER` TEXT NOT NULL, PRIMARY KEY(`CONTACT_ID`))")
    }
}
