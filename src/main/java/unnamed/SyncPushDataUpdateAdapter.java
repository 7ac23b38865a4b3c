/*
 * Binds a SyncPushData row into Room's update statement for the SYNC_PUSH_DATA table, matching
 * rows by syncId. Parameters 1 to 4 take the new column values and parameter 5 takes the syncId
 * for the WHERE clause.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SyncPushDataUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	@Override
	public final void bind(final SupportSQLiteStatement statement, final Object o) {
		final SyncPushData value = (SyncPushData) o;
		final String syncId = value.syncId;
		if (syncId == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, syncId);
		}
		// data is converted to JSON text, and a null result is stored as SQL NULL.
		final String data = new JsonConverter().convert(value.data);
		if (data == null) {
			statement.bindNull(2);
		} else {
			statement.bindString(2, data);
		}
		// The boolean is stored as 1 or 0.
		final long wasSynced = value.wasSynced ? 1 : 0;
		statement.bindLong(3, wasSynced);
		statement.bindLong(4, value.creationTime);
		final String whereSyncId = value.syncId;
		if (whereSyncId == null) {
			statement.bindNull(5);
		} else {
			statement.bindString(5, whereSyncId);
		}
	}

	@Override
	public final String createQuery() {
		return "UPDATE OR ABORT `SYNC_PUSH_DATA` SET `syncId` = ?,`data` = ?,`wasSynced` = ?,`creationTime` = ? WHERE `syncId` = ?";
	}

	public SyncPushDataUpdateAdapter(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}
}
