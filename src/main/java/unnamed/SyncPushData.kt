/*
 * A Room entity for the SYNC_PUSH_DATA table, keyed by syncId, that holds a string map together
 * with a synced flag and a creation time. The secondary constructor builds an unsynced record
 * stamped with the current time. equals and hashCode compare all four fields, so two records with
 * the same syncId but different times or flags are not equal.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "SYNC_PUSH_DATA")
class SyncPushData(@field:PrimaryKey @JvmField val syncId: String,
                   @JvmField val data: Map<String, String>,
                   @JvmField val wasSynced: Boolean,
                   @JvmField val creationTime: Long) {

    /**
     * Room ignores this constructor and builds rows through the primary one.
     */
    @Ignore
    constructor(syncId: String,
                data: Map<String, String>) : this(syncId, data, false, System.currentTimeMillis())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncPushData) return false

        if (syncId != other.syncId) return false
        if (data != other.data) return false
        if (wasSynced != other.wasSynced) return false
        return creationTime == other.creationTime
    }

    override fun hashCode(): Int {
        var result = syncId.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + wasSynced.hashCode()
        // Uses the same four fields as equals, which keeps equal objects' hashes consistent.
        return 31 * result + creationTime.hashCode()
    }

    override fun toString(): String {
        return "SyncPushData(syncId=$syncId, data=$data, wasSynced=$wasSynced, creationTime=$creationTime)"
    }
}
