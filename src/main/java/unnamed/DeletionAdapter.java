/*
 * Room adapter that deletes LOCATION_ADDRESS rows whose ID matches an address's id. Room prepares
 * the statement from createQuery and fills its single placeholder through bind for each entity.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvano.android.msg.location.db.LocationAddress;

/**
 * Room deletion adapter of the location address DAO ({@link WmcDaoHolder}): deletes LocationAddress
 * rows by id.
 */
public final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<LocationAddress> {

    public DeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `LOCATION_ADDRESS` WHERE `ID` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, LocationAddress address) {
        // A null id binds SQL NULL, and `ID` = NULL matches no row, so such an address deletes
        // nothing.
        if (address.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, address.id);
        }
    }
}
