/*
 * Room deletion adapter that removes a DBSTICKER_PACKAGE row by its id: Room runs the query from
 * createQuery and fills its single placeholder through bind.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvano.android.msg.stickers.db.DBStickerPackage;

/**
 * Room deletion adapter for DBSTICKER_PACKAGE rows, matched by id.
 */
public final class StickerPackageDeleteAdapter extends EntityDeletionOrUpdateAdapter<DBStickerPackage> {

    public StickerPackageDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `DBSTICKER_PACKAGE` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DBStickerPackage pkg) {
        // A null id binds NULL, and because id = NULL is never true in SQL, no row is deleted in
        // that case.
        if (pkg.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkg.id);
        }
    }
}
