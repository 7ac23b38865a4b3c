/*
 * Room statement that clears the PEER_SETTINGS table; it has no WHERE clause, so every row is
 * deleted.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePeerSettingsStatement extends SharedSQLiteStatement {
    public DeletePeerSettingsStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM PEER_SETTINGS";
    }
}
