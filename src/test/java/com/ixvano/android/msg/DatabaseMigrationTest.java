/*
 * Builds a schema-1 database by hand at the file path the app's database uses, closes it, then
 * drives the app so WmcDatabase opens that file for the first time through VoiceCallActionManager.
 * The checks cover both sides of the upgrade. The new VOICE_CALL_ACTION table must hold what the
 * manager stored. The old rows must survive with user_version at 7, added columns filled,
 * duplicate group-chat rows reduced to one per conversation and DB_BOT gone. The rows helper
 * flattens a query's first column into one comma-joined string, so each check is a single string
 * comparison.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.calls.VoiceCallActionManager;
import com.ixvano.android.msg.db.WmcDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UriUtils;
import unnamed.VoiceCallAction;

/**
 * The app updated over an older install: its database of schema 1 is brought up to date when the
 * app first uses it, keeping its rows, and then stores what the app stores.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {

    @Test
    public void olderDatabaseIsMigratedOnFirstUseAndStoresVoiceCallActions() {
        File file = AppDriver.app().getDatabasePath(WmcDatabase.DATABASE_NAME);
        // openOrCreateDatabase needs the folder to exist; the || short-circuits, so mkdirs is only
        // tried when the folder is missing.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        // try-with-resources closes this handle before the app opens the same file, so the app's
        // first open sees version 1 and upgrades from there.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("CREATE TABLE RAW_CONTACT (_id INTEGER PRIMARY KEY, CONTACT_ID INTEGER, LOOKUP_KEY TEXT, VERSION INTEGER, STARRED TEXT)");
            // The STARRED values '1' and '0' match what the final check expects EXTRA_CONTACT_DATA
            // to read for ids 1 and 2, in that order.
            old.execSQL("INSERT INTO RAW_CONTACT VALUES (1, 10, 'k1', 2, '1'), (2, 20, 'k2', 3, '0')");
            old.execSQL("CREATE TABLE CONTACT_PAIR (_id INTEGER, NAB_CONTACT_ID INTEGER, IS_DIRTY INTEGER)");
            // Both pairs start with IS_DIRTY 1; after the upgrade both must read 0.
            old.execSQL("INSERT INTO CONTACT_PAIR VALUES (1, 10, 1), (2, 20, 1)");
            old.execSQL("CREATE TABLE NETWORK_RATING (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, has_location INTEGER NOT NULL, whitelisted INTEGER NOT NULL, rating REAL NOT NULL, successive_call_count INTEGER NOT NULL, address TEXT)");
            // A single row with no mos_measured column; after the upgrade, the address joined with
            // mos_measured must read "Lisboa 0.0".
            old.execSQL("INSERT INTO NETWORK_RATING (ssid, latitude, longitude, has_location, whitelisted, rating, successive_call_count, address) VALUES ('home', 38.7, -9.1, 1, 1, 4.5, 3, 'Lisboa')");
            // An earlier run already split the file table (FILE_ID exists): that step is skipped.
            old.execSQL("CREATE TABLE DB_FILE (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, filepath TEXT NOT NULL, folderpath TEXT NOT NULL, purpose INTEGER NOT NULL, hints INTEGER NOT NULL, ismarkedfordeletion INTEGER NOT NULL, ismigrated INTEGER NOT NULL, savedfilename TEXT NOT NULL)");
            old.execSQL("CREATE TABLE FILE_ID (fileid TEXT NOT NULL, resourceid INTEGER NOT NULL, uiregistry INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(fileid))");
            // Only fileid and resourceid are given, so uiregistry takes its default 0; the row
            // must still hold resourceid 9 afterwards.
            old.execSQL("INSERT INTO FILE_ID (fileid, resourceid) VALUES ('f1', 9)");
            old.execSQL("CREATE TABLE KNOWN_GROUP_CHAT (id INTEGER PRIMARY KEY, gcConversationId TEXT)");
            // Ids 5 and 6 share gc1, so after the upgrade a single gc1 row is expected, with
            // historyId 6, next to gc2 with 7.
            old.execSQL("INSERT INTO KNOWN_GROUP_CHAT VALUES (5, 'gc1'), (6, 'gc1'), (7, 'gc2')");
            // An empty table that must be missing from sqlite_master once the upgrade has run.
            old.execSQL("CREATE TABLE DB_BOT (id INTEGER)");
            old.setVersion(1);
        }

        // The user picks how two numbers are called; the manager stores each on its strand.
        URI first = UriUtils.fromString("+351912345601", false, false);
        URI second = UriUtils.fromString("+351912345602", false, false);
        VoiceCallActionManager.setVoiceCallAction(first, "sim1", 1);
        VoiceCallActionManager.setVoiceCallAction(second, "sim2", 2);
        // The count is awaited rather than read at once, so the check does not depend on both
        // stores having finished when the calls return.
        assertTrue(AppDriver.waitFor(() -> "2".equals(rows("SELECT COUNT(*) FROM VOICE_CALL_ACTION"))));

        // The lookup by phone account matches only the row stored for sim2, so exactly one action
        // comes back.
        List<VoiceCallAction> others = WmcDatabase.getInstance().voiceCallActionDao()
                .findByPhoneAccountIds(new ArrayList<>(List.of("sim2")));
        assertEquals(1, others.size());
        assertEquals(1, others.get(0).getVoiceCall());
        assertEquals(2, VoiceCallActionManager.getVoiceCallAction(second).voiceCallType);

        assertEquals("7", rows("PRAGMA user_version"));
        assertEquals("1,0", rows("SELECT EXTRA_CONTACT_DATA FROM RAW_CONTACT ORDER BY _id"));
        assertEquals("0,0", rows("SELECT IS_DIRTY FROM CONTACT_PAIR ORDER BY _id"));
        assertEquals("Lisboa 0.0", rows("SELECT address || ' ' || mos_measured FROM NETWORK_RATING"));
        assertEquals("9", rows("SELECT resourceid FROM FILE_ID WHERE fileid = 'f1'"));
        assertEquals("gc1 6,gc2 7", rows("SELECT gcConversationId || ' ' || historyId FROM KNOWN_GROUP_CHAT ORDER BY 1"));
        assertEquals("0", rows("SELECT COUNT(*) FROM sqlite_master WHERE name = 'DB_BOT'"));
    }

    /** The first column of each row of [sql], comma-separated. */
    private static String rows(String sql) {
        StringBuilder out = new StringBuilder();
        // The query goes through the app's own database instance, so it sees the upgraded schema;
        // try-with-resources closes the cursor.
        try (Cursor cursor = WmcDatabase.getInstance().query(sql, null)) {
            while (cursor.moveToNext()) {
                // The comma goes in only once something has been appended, so two rows of 1 and 0
                // give "1,0" and no rows give "".
                out.append(out.length() == 0 ? "" : ",").append(cursor.getString(0));
            }
        }
        return out.toString();
    }
}
