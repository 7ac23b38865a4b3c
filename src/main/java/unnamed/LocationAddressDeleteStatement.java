/*
 * Room shared statement that deletes every LOCATION_ADDRESS row whose TIMESTAMP is at or before
 * the bound value, purging old addresses by a cutoff.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocationAddressDeleteStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM LOCATION_ADDRESS WHERE TIMESTAMP<=?";
    }

    public LocationAddressDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
