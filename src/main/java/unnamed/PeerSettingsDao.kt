package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.ixvano.android.msg.peers.objects.PeerSettings

/** DAO of the PEER_SETTINGS table. */
class PeerSettingsDao(@JvmField val database: RoomDatabase) {

    /** Stores [settings] as a new row (or replaces the row of its id) and returns the row id. */
    fun insert(settings: PeerSettings): Long {
        database.assertNotSuspendingTransaction()
        val values = ContentValues()
        if (settings.id > 0) {
            values.put("id", settings.id)
        } else {
            values.putNull("id")
        }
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
}
