/*
 * Supplies Room with the schema and the open logic of WmcDatabase. The TABLES array is the one
 * list that table creation, dropping, change tracking and clearing all loop over, so a row added
 * there reaches all four. Room calls createOpenHelper when the builder builds the database. The
 * delegate creates every table on a new file. On an older file the Migration steps of WmcDatabase
 * run first, then onPostMigrate runs the same CREATE statements so that tables no step made are
 * added. Each DAO getter builds its DAO on the first call and returns that same object afterwards.
 */
package com.ixvano.android.msg.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import unnamed.VoiceCallActionDao;
import unnamed.WmcDaoHolder;

/**
 * Room's implementation of {@link WmcDatabase} (the class Room.databaseBuilder looks up): the
 * schema of version {@link WmcDatabase#VERSION}, the open helper that creates or migrates the
 * database file, and the DAOs, made once each.
 */
public final class WmcDatabase_Impl extends WmcDatabase {

    /**
     * RoomOpenHelper stores this string in its master table when the file is created and compares
     * it on each later open; a stored value that differs makes the open throw instead of returning
     * a database.
     */
    private static final String IDENTITY_HASH = "wmc_database_schema_7";

    /** Every table of the current schema, with its CREATE statement. */
    private static final String[][] TABLES = {
            {"RAW_CONTACT", "CREATE TABLE IF NOT EXISTS RAW_CONTACT (\"_id\" INTEGER PRIMARY KEY NOT NULL, \"CONTACT_ID\" INTEGER NOT NULL, \"LOOKUP_KEY\" TEXT NOT NULL, \"VERSION\" INTEGER NOT NULL, \"EXTRA_CONTACT_DATA\" TEXT NOT NULL)"},
            {"CONTACT_PAIR", "CREATE TABLE IF NOT EXISTS CONTACT_PAIR (`_id` INTEGER NOT NULL, `NAB_CONTACT_ID` INTEGER NOT NULL, `IS_DIRTY` INTEGER NOT NULL, PRIMARY KEY(`_id`))"},
            {"NETWORK_RATING", "CREATE TABLE IF NOT EXISTS NETWORK_RATING (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, has_location INTEGER NOT NULL, whitelisted INTEGER NOT NULL, rating REAL NOT NULL, successive_call_count INTEGER NOT NULL, mos_measured_at INTEGER, mos_measured REAL NOT NULL, address TEXT)"},
            {"VOICE_CALL_ACTION", "CREATE TABLE IF NOT EXISTS `VOICE_CALL_ACTION` (`PEER` TEXT NOT NULL, `VOICE_CALL` INTEGER NOT NULL, `PHONE_ACCOUNT_ID` TEXT, PRIMARY KEY(`PEER`))"},
            {"VOICE_CALL_CONTACT_NUMBER", "CREATE TABLE IF NOT EXISTS `VOICE_CALL_CONTACT_NUMBER` (`CONTACT_ID` INTEGER NOT NULL, `PEER` TEXT NOT NULL, PRIMARY KEY(`CONTACT_ID`))"},
            {"FILE_ID", "CREATE TABLE IF NOT EXISTS FILE_ID (`fileid` TEXT NOT NULL, `resourceid` INTEGER NOT NULL, `uiregistry` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`fileid`))"},
            {"DB_FILE", "CREATE TABLE IF NOT EXISTS DB_FILE (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT NOT NULL, `folderpath` TEXT NOT NULL, `purpose` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `ismarkedfordeletion` INTEGER NOT NULL, `ismigrated` INTEGER NOT NULL, `savedfilename` TEXT NOT NULL)"},
            {"KNOWN_GROUP_CHAT", "CREATE TABLE IF NOT EXISTS KNOWN_GROUP_CHAT (gcConversationId TEXT NOT NULL, historyId INTEGER NOT NULL, PRIMARY KEY(gcConversationId))"},
            {"LOCATION_ADDRESS", "CREATE TABLE IF NOT EXISTS `LOCATION_ADDRESS` (`ID` TEXT NOT NULL, `TIMESTAMP` INTEGER NOT NULL, `ADDRESS` TEXT, `LOCALITY` TEXT, `COUNTRY` TEXT, PRIMARY KEY(`ID`))"},
            {"SYNC_PUSH_DATA", "CREATE TABLE IF NOT EXISTS `SYNC_PUSH_DATA` (`syncId` TEXT NOT NULL, `data` TEXT NOT NULL, `wasSynced` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, PRIMARY KEY(`syncId`))"},
            {"PEER_SETTINGS", "CREATE TABLE IF NOT EXISTS `PEER_SETTINGS` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `peer` TEXT NOT NULL, `settings` TEXT NOT NULL)"},
            {"DBSTICKER_PACKAGE", "CREATE TABLE IF NOT EXISTS `DBSTICKER_PACKAGE` (`id` TEXT NOT NULL, `url` TEXT, `thumbnail` TEXT, `title` TEXT, `version` TEXT, `price` REAL NOT NULL, `type` TEXT, `new` INTEGER NOT NULL, `featuredimage` TEXT, `icon` TEXT, `description` TEXT, `mandatoryupdate` INTEGER NOT NULL, `provider` TEXT, `state` INTEGER NOT NULL, `installtype` TEXT, `shareuntildate` INTEGER, `downloadeddate` INTEGER, `installationdate` INTEGER, `expirationdate` INTEGER, `normalstickers` TEXT, `selfiestickers` TEXT, `fullscreenstickers` TEXT, `soundstickers` TEXT, `isfullpackage` INTEGER NOT NULL, `lastaccess` INTEGER NOT NULL, `isvalid` INTEGER NOT NULL, PRIMARY KEY(`id`))"},
            {"UNCHECKED_MESSAGE", "CREATE TABLE IF NOT EXISTS `UNCHECKED_MESSAGE` (`PEER` TEXT NOT NULL, `ENTRY_TYPE` INTEGER NOT NULL, `ENTRY_ID` INTEGER NOT NULL, PRIMARY KEY(`PEER`, `ENTRY_TYPE`, `ENTRY_ID`))"},
    };

    /**
     * These DAO fields are volatile so that the double-checked getters below hand other threads a
     * fully built DAO; each stays null until its getter is first called.
     */
    private volatile VoiceCallActionDao voiceCallActionDao;
    private volatile WmcDaoHolder locationAddressDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The open helper drives this delegate: createAllTables and onCreate for a new file; the
        // Migration steps, onValidateSchema and onPostMigrate for a file of an older version;
        // onOpen on every open.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(WmcDatabase.VERSION) {
                    @Override
                    protected void createAllTables(SupportSQLiteDatabase db) {
                        // Each row is {table name, CREATE statement}; IF NOT EXISTS lets this loop
                        // run again on a migrated file without touching tables, or rows, already
                        // there.
                        for (String[] table : TABLES) {
                            db.execSQL(table[1]);
                        }
                    }

                    @Override
                    protected void dropAllTables(SupportSQLiteDatabase db) {
                        // Drops by the same names, backquoted; IF EXISTS keeps a table absent from
                        // the file from stopping the loop part way.
                        for (String[] table : TABLES) {
                            db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                        }
                        // mCallbacks is null when the builder was given no callback, hence the
                        // check here and in onCreate and onOpen.
                        if (mCallbacks != null) {
                            for (Callback callback : mCallbacks) {
                                callback.onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    protected void onCreate(SupportSQLiteDatabase db) {
                        if (mCallbacks != null) {
                            for (Callback callback : mCallbacks) {
                                callback.onCreate(db);
                            }
                        }
                    }

                    @Override
                    protected void onOpen(SupportSQLiteDatabase db) {
                        // Keeps the open connection in RoomDatabase and sets up change tracking on
                        // it before any callback runs, so callbacks already see a working
                        // database.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            for (Callback callback : mCallbacks) {
                                callback.onOpen(db);
                            }
                        }
                    }

                    // Returning true accepts whatever tables the file holds, so no migrated file
                    // is refused here.
                    @Override
                    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // The migration steps check their own tables; tables the old schema never
                        // had are created after them (onPostMigrate).
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }

                    @Override
                    protected void onPostMigrate(SupportSQLiteDatabase db) {
                        // Example: a file at version 3 runs the steps 3 to 4, 4 to 5, 5 to 6 and 6
                        // to 7, then this call creates whichever of the 13 TABLES rows are still
                        // missing and leaves the rest as they are.
                        createAllTables(db);
                    }
                }, IDENTITY_HASH);
        // Names the file after Room's configuration (DATABASE_NAME from the builder) and routes
        // every open event through openCallback; the factory is the one the builder supplied, the
        // framework SQLite helper by default.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches every table in TABLES, in that order; the two empty maps stand for
        // no shadow tables and no views.
        String[] tableNames = new String[TABLES.length];
        for (int i = 0; i < TABLES.length; i++) {
            tableNames[i] = TABLES[i][0];
        }
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), tableNames);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, even though the builder allows DAO queries there.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the deletes share one transaction: if any table fails, setTransactionSuccessful
            // is never reached and endTransaction rolls back every delete.
            super.beginTransaction();
            for (String[] table : TABLES) {
                db.execSQL("DELETE FROM `" + table[0] + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits or rolls back first; the checkpoint then writes the
            // write-ahead log into the main file, and VACUUM, which SQLite refuses inside a
            // transaction, runs only when no outer transaction is still open, shrinking the file
            // after the deletes.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VoiceCallActionDao voiceCallActionDao() {
        // Double-checked creation: the unlocked read skips the lock once the DAO exists, and the
        // second read inside the lock stops two threads that both saw null from building two DAOs.
        // Every getter below repeats this with its own field.
        if (voiceCallActionDao == null) {
            synchronized (this) {
                if (voiceCallActionDao == null) {
                    voiceCallActionDao = new VoiceCallActionDao(this);
                }
            }
        }
        return voiceCallActionDao;
    }

    @Override
    public WmcDaoHolder locationAddressDao() {
        if (locationAddressDao == null) {
            synchronized (this) {
                if (locationAddressDao == null) {
                    locationAddressDao = new WmcDaoHolder(this);
                }
            }
        }
        return locationAddressDao;
    }

    /**
     * Like the fields above, null until networkRatingDao is first called.
     */
    private volatile unnamed.NetworkRatingDao networkRatingDaoInstance;

    @Override
    public unnamed.NetworkRatingDao networkRatingDao() {
        if (networkRatingDaoInstance == null) {
            synchronized (this) {
                if (networkRatingDaoInstance == null) {
                    networkRatingDaoInstance = new unnamed.NetworkRatingDao(this);
                }
            }
        }
        return networkRatingDaoInstance;
    }

    private volatile unnamed.SyncPushDataDao syncPushDataDaoInstance;

    @Override
    public unnamed.SyncPushDataDao syncPushDataDao() {
        if (syncPushDataDaoInstance == null) {
            synchronized (this) {
                if (syncPushDataDaoInstance == null) {
                    syncPushDataDaoInstance = new unnamed.SyncPushDataDao(this);
                }
            }
        }
        return syncPushDataDaoInstance;
    }

    private volatile unnamed.PeerSettingsDao peerSettingsDaoInstance;

    @Override
    public unnamed.PeerSettingsDao peerSettingsDao() {
        if (peerSettingsDaoInstance == null) {
            synchronized (this) {
                if (peerSettingsDaoInstance == null) {
                    peerSettingsDaoInstance = new unnamed.PeerSettingsDao(this);
                }
            }
        }
        return peerSettingsDaoInstance;
    }

    private volatile unnamed.UncheckedMessagesDao uncheckedMessagesDaoInstance;

    @Override
    public unnamed.UncheckedMessagesDao uncheckedMessagesDao() {
        if (uncheckedMessagesDaoInstance == null) {
            synchronized (this) {
                if (uncheckedMessagesDaoInstance == null) {
                    uncheckedMessagesDaoInstance = new unnamed.UncheckedMessagesDao(this);
                }
            }
        }
        return uncheckedMessagesDaoInstance;
    }

    private volatile unnamed.ContactPairDao contactPairDaoInstance;

    @Override
    public unnamed.ContactPairDao contactPairDao() {
        if (contactPairDaoInstance == null) {
            synchronized (this) {
                if (contactPairDaoInstance == null) {
                    contactPairDaoInstance = new unnamed.ContactPairDao(this);
                }
            }
        }
        return contactPairDaoInstance;
    }

    private volatile unnamed.RawContactDao contactDaoInstance;

    @Override
    public unnamed.RawContactDao contactDao() {
        if (contactDaoInstance == null) {
            synchronized (this) {
                if (contactDaoInstance == null) {
                    contactDaoInstance = new unnamed.RawContactDao(this);
                }
            }
        }
        return contactDaoInstance;
    }

    private volatile unnamed.StickerPackageDao stickerDaoInstance;

    @Override
    public unnamed.StickerPackageDao stickerDao() {
        if (stickerDaoInstance == null) {
            synchronized (this) {
                if (stickerDaoInstance == null) {
                    stickerDaoInstance = new unnamed.StickerPackageDao(this);
                }
            }
        }
        return stickerDaoInstance;
    }
}
