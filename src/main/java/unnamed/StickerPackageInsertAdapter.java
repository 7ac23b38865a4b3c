/*
 * Room insertion adapter for DBSTICKER_PACKAGE rows. createQuery names the 26 columns of COLUMNS
 * with one placeholder each, and bind fills them from a DBStickerPackage through bindPackage,
 * starting at placeholder 1. bindPackage takes an offset so the same column order can be bound
 * from a later placeholder. The order in COLUMNS and the offsets bindPackage uses must stay in
 * step, or values land in the wrong columns. Nullable text and dates bind NULL, and booleans bind
 * 0 or 1.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvano.android.msg.stickers.db.DBStickerPackage;

/**
 * Room insertion adapter for DBSTICKER_PACKAGE rows; a package whose id is already stored aborts
 * the insert.
 */
public final class StickerPackageInsertAdapter extends EntityInsertionAdapter<DBStickerPackage> {

    /** The columns of a row, in the order {@link #bindPackage} binds them. */
    static final String COLUMNS = "`id`,`url`,`thumbnail`,`title`,`version`,`price`,`type`,`new`,`featuredimage`,`icon`,`description`,`mandatoryupdate`,`provider`,`state`,`installtype`,`shareuntildate`,`downloadeddate`,`installationdate`,`expirationdate`,`normalstickers`,`selfiestickers`,`fullscreenstickers`,`soundstickers`,`isfullpackage`,`lastaccess`,`isvalid`";

    public StickerPackageInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The 26 question marks match the 26 names in COLUMNS, so adding a column means adding a
        // name, a placeholder and a bind at the next offset.
        return "INSERT OR ABORT INTO `DBSTICKER_PACKAGE` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DBStickerPackage pkg) {
        // SQLite numbers placeholders from 1, so an offset of 1 puts id in the first column.
        bindPackage(statement, pkg, 1);
    }

    /** Binds the 26 columns of {@code pkg} to the placeholders from {@code offset} on; dates as epoch milliseconds. */
    static void bindPackage(SupportSQLiteStatement statement, DBStickerPackage pkg, int offset) {
        // Field k of the column list binds at offset + k, so with offset 1 id goes to placeholder
        // 1 and isvalid to placeholder 26.
        if (pkg.id == null) {
            statement.bindNull(offset);
        } else {
            statement.bindString(offset, pkg.id);
        }
        // Each nullable text column binds NULL when its field is null instead of passing null to
        // bindString.
        if (pkg.url == null) {
            statement.bindNull(offset + 1);
        } else {
            statement.bindString(offset + 1, pkg.url);
        }
        if (pkg.thumbnail == null) {
            statement.bindNull(offset + 2);
        } else {
            statement.bindString(offset + 2, pkg.thumbnail);
        }
        if (pkg.title == null) {
            statement.bindNull(offset + 3);
        } else {
            statement.bindString(offset + 3, pkg.title);
        }
        if (pkg.version == null) {
            statement.bindNull(offset + 4);
        } else {
            statement.bindString(offset + 4, pkg.version);
        }
        // Price is bound as a REAL with no null case.
        statement.bindDouble(offset + 5, pkg.price);
        if (pkg.type == null) {
            statement.bindNull(offset + 6);
        } else {
            statement.bindString(offset + 6, pkg.type);
        }
        // SQLite has no boolean type, so isNew is stored as the integer 1 for true and 0 for
        // false.
        statement.bindLong(offset + 7, pkg.isNew ? 1 : 0);
        if (pkg.featuredImage == null) {
            statement.bindNull(offset + 8);
        } else {
            statement.bindString(offset + 8, pkg.featuredImage);
        }
        if (pkg.icon == null) {
            statement.bindNull(offset + 9);
        } else {
            statement.bindString(offset + 9, pkg.icon);
        }
        if (pkg.description == null) {
            statement.bindNull(offset + 10);
        } else {
            statement.bindString(offset + 10, pkg.description);
        }
        statement.bindLong(offset + 11, pkg.mandatoryUpdate ? 1 : 0);
        if (pkg.provider == null) {
            statement.bindNull(offset + 12);
        } else {
            statement.bindString(offset + 12, pkg.provider);
        }
        statement.bindLong(offset + 13, pkg.state);
        if (pkg.installType == null) {
            statement.bindNull(offset + 14);
        } else {
            statement.bindString(offset + 14, pkg.installType);
        }
        // DateConverter.toTimestamp gives a Long; when it is null the column gets NULL, so an
        // unset date stays absent rather than becoming zero.
        Long shareUntilDateTime = DateConverter.toTimestamp(pkg.shareUntilDate);
        if (shareUntilDateTime == null) {
            statement.bindNull(offset + 15);
        } else {
            statement.bindLong(offset + 15, shareUntilDateTime);
        }
        Long downloadedDateTime = DateConverter.toTimestamp(pkg.downloadedDate);
        if (downloadedDateTime == null) {
            statement.bindNull(offset + 16);
        } else {
            statement.bindLong(offset + 16, downloadedDateTime);
        }
        Long installationDateTime = DateConverter.toTimestamp(pkg.installationDate);
        if (installationDateTime == null) {
            statement.bindNull(offset + 17);
        } else {
            statement.bindLong(offset + 17, installationDateTime);
        }
        Long expirationDateTime = DateConverter.toTimestamp(pkg.expirationDate);
        if (expirationDateTime == null) {
            statement.bindNull(offset + 18);
        } else {
            statement.bindLong(offset + 18, expirationDateTime);
        }
        // The sticker list of each category is stored as one text value, NULL when the field is
        // null.
        if (pkg.normalStickers == null) {
            statement.bindNull(offset + 19);
        } else {
            statement.bindString(offset + 19, pkg.normalStickers);
        }
        if (pkg.selfieStickers == null) {
            statement.bindNull(offset + 20);
        } else {
            statement.bindString(offset + 20, pkg.selfieStickers);
        }
        if (pkg.fullScreenStickers == null) {
            statement.bindNull(offset + 21);
        } else {
            statement.bindString(offset + 21, pkg.fullScreenStickers);
        }
        if (pkg.soundStickers == null) {
            statement.bindNull(offset + 22);
        } else {
            statement.bindString(offset + 22, pkg.soundStickers);
        }
        // The last three columns are isFullPackage as 0 or 1, lastAccess as its long value and
        // isValid as 0 or 1, ending at offset + 25, which is placeholder 26 when offset is 1.
        statement.bindLong(offset + 23, pkg.isFullPackage ? 1 : 0);
        statement.bindLong(offset + 24, pkg.lastAccess);
        statement.bindLong(offset + 25, pkg.isValid ? 1 : 0);
    }
}
