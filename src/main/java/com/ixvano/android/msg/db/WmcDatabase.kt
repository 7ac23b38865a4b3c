package com.ixvano.android.msg.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dortatra.wcl.COMLibApp
import unnamed.ContactPairMigration
import unnamed.DatabaseMigrationCallback
import unnamed.DbBotDropMigration
import unnamed.Logger
import unnamed.MultipleStepMigrationScript
import unnamed.NetworkRatingMigration
import unnamed.RawContactMigration
import unnamed.TableMigration
import unnamed.VoiceCallActionDao
import unnamed.VoiceCallMigration
import unnamed.WmcDaoHolder

/**
 * The app's Room database ([DATABASE_NAME], schema [VERSION]). One instance per process, opened by
 * [getInstance] on first use; a database of an older schema (from version 1) is brought up to date
 * by [MIGRATIONS], one step per version. Room's implementation is [WmcDatabase_Impl].
 */
abstract class WmcDatabase : RoomDatabase() {

    /** The DAO of the VOICE_CALL_ACTION table. */
    abstract fun voiceCallActionDao(): VoiceCallActionDao

    /** The DAO of the LOCATION_ADDRESS table (insert, delete and clear). */
    abstract fun locationAddressDao(): WmcDaoHolder

    /** The DAO of the NETWORK_RATING table. */
    abstract fun networkRatingDao(): unnamed.NetworkRatingDao

    /** The DAO of the SYNC_PUSH_DATA table. */
    abstract fun syncPushDataDao(): unnamed.SyncPushDataDao

    /** The DAO of the PEER_SETTINGS table. */
    abstract fun peerSettingsDao(): unnamed.PeerSettingsDao

    /** The DAO of the CONTACT_PAIR table. */
    abstract fun contactPairDao(): unnamed.ContactPairDao

    /** The DAO of the RAW_CONTACT table. */
    abstract fun contactDao(): unnamed.RawContactDao

    /** The DAO of the DBSTICKER_PACKAGE table. */
    abstract fun stickerDao(): unnamed.StickerPackageDao

    /** The DAO of the UNCHECKED_MESSAGE table. */
    abstract fun uncheckedMessagesDao(): unnamed.UncheckedMessagesDao

    /** Same as [contactPairDao]. */
    fun contactIdPairDao(): unnamed.ContactPairDao = contactPairDao()

    /** Same as [stickerDao]. */
    fun stickerPackageDao(): unnamed.StickerPackageDao = stickerDao()

    /** A Room migration from [startVersion] to [endVersion] that runs [step] unless it is already applied. */
    private class StepMigration(
        startVersion: Int,
        endVersion: Int,
        private val step: DatabaseMigrationCallback
    ) : Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            if (step.collectPendingSteps(database)) {
                Logger.debug(TAG, "migrate", "$step already applied ($startVersion -> $endVersion)")
                return
            }
            val start = System.currentTimeMillis()
            step.migrate(database)
            Logger.info(TAG, "migrate", "$step ($startVersion -> $endVersion) took ${System.currentTimeMillis() - start}ms")
        }
    }

    companion object {
        private const val TAG = "WmcDatabase"

        /** The file name of the database. */
        const val DATABASE_NAME = "wmc.db"

        /** The current schema version. */
        const val VERSION = 7

        /** The schema steps, version 1 to [VERSION]. */
        @JvmField
        val MIGRATIONS: Array<Migration> = arrayOf(
            StepMigration(1, 2, RawContactMigration()),
            StepMigration(2, 3, ContactPairMigration()),
            StepMigration(3, 4, NetworkRatingMigration()),
            StepMigration(4, 5, VoiceCallMigration()),
            StepMigration(5, 6, MultipleStepMigrationScript(TableMigration(0), TableMigration(1))),
            StepMigration(6, 7, DbBotDropMigration())
        )

        @Volatile
        private var instance: WmcDatabase? = null

        /** The process's database, opened (and migrated) on the first call. */
        @JvmStatic
        fun getInstance(): WmcDatabase =
            instance ?: synchronized(this) {
                instance ?: create(COMLibApp.getContext()).also { instance = it }
            }

        private fun create(context: Context): WmcDatabase {
            Logger.info(TAG, "create", "Opening $DATABASE_NAME, version $VERSION")
            return Room.databaseBuilder(context, WmcDatabase::class.java, DATABASE_NAME)
                .addMigrations(*MIGRATIONS)
                // The DAOs' callers run them on the thread they are on (see QueryCallable).
                .allowMainThreadQueries()
                .build()
        }
    }
}
