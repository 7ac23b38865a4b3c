package unnamed;

import androidx.room.RoomDatabase;

import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.stickers.db.DBStickerPackage;

/**
 * Inserts a sticker package row through a Room insert adapter inside a transaction and returns the
 * new row id; update and delete adapters are built on the same database.
 */
public final class StickerPackageRepository {
    public final RoomDatabase database;
    public final StickerPackageInsertAdapter insertDao;
    public final StickerPackageUpdateAdapter updateDao;
    public final StickerPackageDeleteAdapter deleteDao;

    public StickerPackageRepository(WmcDatabase wmcDatabase) {
        this.database = wmcDatabase;
        this.insertDao = new StickerPackageInsertAdapter(wmcDatabase);
        this.updateDao = new StickerPackageUpdateAdapter(wmcDatabase);
        this.deleteDao = new StickerPackageDeleteAdapter(wmcDatabase);
    }

    public final long insertStickerPackage(DBStickerPackage newStickerPackage) {
        // Room rejects this call inside a suspending transaction. The transaction ends in finally,
        // so an insert that throws is rolled back, because it was never marked successful.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long newId = this.insertDao.insertAndReturnId(newStickerPackage);
            this.database.setTransactionSuccessful();
            return newId;
        } finally {
            this.database.endTransaction();
        }
    }
}
