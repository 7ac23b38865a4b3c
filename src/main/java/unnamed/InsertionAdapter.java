package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvano.android.msg.location.db.LocationAddress;

/**
 * Room insertion adapter of the location address DAO ({@link WmcDaoHolder}): writes
 * LocationAddress rows; a row with an id that is already stored replaces it.
 */
public final class InsertionAdapter extends EntityInsertionAdapter<LocationAddress> {

    /** The only kind: LOCATION_ADDRESS rows. */
    public static final int KIND_LOCATION_ADDRESS = 0;

    /**
     * @param kind the table written; only {@link #KIND_LOCATION_ADDRESS} exists
     */
    public InsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        if (kind != KIND_LOCATION_ADDRESS) {
            throw new IllegalArgumentException("Unknown insertion kind " + kind);
        }
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `LOCATION_ADDRESS` (`ID`,`TIMESTAMP`,`ADDRESS`,`LOCALITY`,`COUNTRY`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, LocationAddress address) {
        bindNullable(statement, 1, address.id);
        statement.bindLong(2, address.timestamp);
        bindNullable(statement, 3, address.address);
        bindNullable(statement, 4, address.locality);
        bindNullable(statement, 5, address.country);
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
