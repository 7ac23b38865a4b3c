package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Statement of the location address DAO ({@link WmcDaoHolder}) that empties the whole
 * LOCATION_ADDRESS table.
 */
public final class ClearStatement extends SharedSQLiteStatement {

    /** The only kind: the LOCATION_ADDRESS table. */
    public static final int KIND_LOCATION_ADDRESS = 0;

    /**
     * @param kind the table emptied; only {@link #KIND_LOCATION_ADDRESS} exists
     */
    public ClearStatement(RoomDatabase database, int kind) {
        super(database);
        if (kind != KIND_LOCATION_ADDRESS) {
            throw new IllegalArgumentException("Unknown clear kind " + kind);
        }
    }

    @Override
    public String createQuery() {
        return "DELETE FROM LOCATION_ADDRESS";
    }
}
