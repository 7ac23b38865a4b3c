/*
 * Builds the Room statement that rewrites all columns of a DBSTICKER_PACKAGE row found by its id.
 * Room takes the SQL from createQuery and calls bind for each entity to fill the placeholders.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvano.android.msg.stickers.db.DBStickerPackage;

/**
 * Room update adapter for DBSTICKER_PACKAGE rows, matched and rewritten by id.
 */
public final class StickerPackageUpdateAdapter extends EntityDeletionOrUpdateAdapter<DBStickerPackage> {

    public StickerPackageUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Placeholders 1 to 26 are the SET values and 27 is the WHERE key.
        return "UPDATE OR ABORT `DBSTICKER_PACKAGE` SET `id` = ?,`url` = ?,`thumbnail` = ?,`title` = ?,`version` = ?,`price` = ?,`type` = ?,`new` = ?,`featuredimage` = ?,`icon` = ?,`description` = ?,`mandatoryupdate` = ?,`provider` = ?,`state` = ?,`installtype` = ?,`shareuntildate` = ?,`downloadeddate` = ?,`installationdate` = ?,`expirationdate` = ?,`normalstickers` = ?,`selfiestickers` = ?,`fullscreenstickers` = ?,`soundstickers` = ?,`isfullpackage` = ?,`lastaccess` = ?,`isvalid` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DBStickerPackage pkg) {
        // Reuses the insert adapter's binder from index 1, so the SET values follow the column
        // order that binder writes.
        StickerPackageInsertAdapter.bindPackage(statement, pkg, 1);
        // The WHERE key must be bound on its own. With a null id, `id = NULL` matches no row in
        // SQL, so nothing is updated.
        if (pkg.id == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, pkg.id);
        }
    }
}
