/*
 * Maps PeerSettings objects to and from rows of PEER_SETTINGS through Room's low-level helpers.
 * insert writes the values map as a JSON text column, getAll parses that JSON back into each
 * rebuilt object, and deleteAll empties the table. Each write runs in a transaction that is marked
 * successful only after its statement returns, so an exception lets endTransaction roll it back.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.google.gson.reflect.TypeToken
import com.ixvano.android.msg.peers.objects.PeerSettings

/** DAO of the PEER_SETTINGS table: one row per peer, its settings as a JSON object. */
class PeerSettingsDao(@JvmField val database: RoomDatabase) {

    private val deleteAllStatement = DeletePeerSettingsStatement(database)

    /** Stores [settings] as a new row (or replaces the row of its id) and returns the row id. */
    fun insert(settings: PeerSettings): Long {
        database.assertNotSuspendingTransaction()
        val values = ContentValues()
        // The id and values are read under the same lock that PeerSettingsImpl holds while
        // changing values, so the JSON is one consistent snapshot.
        synchronized(settings) {
            // An id of 0 or less is stored as null, so the row is treated as not stored yet; a
            // positive id makes CONFLICT_REPLACE overwrite that row.
            if (settings.id > 0) {
                values.put("id", settings.id)
            } else {
                values.putNull("id")
            }
            values.put("settings", JsonConverter().toJson(settings.values))
        }
        values.put("peer", settings.peer)
        database.beginTransaction()
        try {
            val rowId = database.openHelper.writableDatabase
                .insert("PEER_SETTINGS", SQLiteDatabase.CONFLICT_REPLACE, values)
            database.setTransactionSuccessful()
            return rowId
        } finally {
            database.endTransaction()
        }
    }

    /** Every stored row. */
    fun getAll(): List<PeerSettings> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM PEER_SETTINGS", 0)
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val peerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "peer")
            val settingsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "settings")
            // The TypeToken keeps the generic type Map<String, String> so that Gson can build a
            // typed map.
            val type = object : TypeToken<Map<String, String>>() {}.type
            val rows = ArrayList<PeerSettings>(cursor.count)
            while (cursor.moveToNext()) {
                val settings = PeerSettings(cursor.getString(peerIndex))
                settings.id = cursor.getLong(idIndex)
                // JSON that parses to null leaves values as the constructor made them.
                JsonConverter().fromJson<Map<String, String>>(cursor.getString(settingsIndex), type)?.let { settings.values.putAll(it) }
                rows.add(settings)
            }
            return rows
        } finally {
            // Runs even when a column is missing, and returns the query to Room's pool.
            cursor.close()
            query.release()
        }
    }

    /** Deletes every row. */
    fun deleteAll() {
        database.assertNotSuspendingTransaction()
        val statement = deleteAllStatement.acquire()
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The shared statement is given back only after the transaction has ended.
            deleteAllStatement.release(statement)
        }
    }
}
