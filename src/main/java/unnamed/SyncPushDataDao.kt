package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.google.gson.reflect.TypeToken

/** DAO of the SYNC_PUSH_DATA table: the data of each received push, kept until its message is synced. */
class SyncPushDataDao(@JvmField val database: RoomDatabase) {

    private val updateAdapter = SyncPushDataUpdateAdapter(database)

    /** Stores [item]; a push of a sync id already stored replaces its row. */
    fun insert(item: SyncPushData) {
        val values = ContentValues()
        values.put("syncId", item.syncId)
        values.put("data", JsonConverter().convert(item.data))
        values.put("wasSynced", if (item.wasSynced) 1 else 0)
        values.put("creationTime", item.creationTime)
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            database.openHelper.writableDatabase.insert("SYNC_PUSH_DATA", SQLiteDatabase.CONFLICT_REPLACE, values)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Rewrites the row of [item]'s sync id. */
    fun update(item: SyncPushData) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            updateAdapter.handle(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** The stored pushes whose message is not synced yet, oldest first. */
    fun getUnsynced(): List<SyncPushData> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM SYNC_PUSH_DATA WHERE wasSynced = ? ORDER BY creationTime", 1)
        query.bindLong(1, 0)
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val type = object : TypeToken<Map<String, String>>() {}.type
            val items = ArrayList<SyncPushData>(cursor.count)
            while (cursor.moveToNext()) {
                val data: Map<String, String>? = JsonConverter().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("data")), type)
                items.add(SyncPushData(cursor.getString(cursor.getColumnIndexOrThrow("syncId")), data ?: emptyMap(),
                    cursor.getInt(cursor.getColumnIndexOrThrow("wasSynced")) != 0, cursor.getLong(cursor.getColumnIndexOrThrow("creationTime"))))
            }
            return items
        } finally {
            cursor.close()
            query.release()
        }
    }
}
