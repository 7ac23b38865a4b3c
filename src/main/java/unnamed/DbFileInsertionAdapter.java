/*
 * Room adapter that inserts DbFileEntity rows into DB_FILE. createQuery supplies the INSERT
 * statement, and bind fills its eight placeholders from one entity in the same column order.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DbFileInsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // The entity is cast directly, so passing any other type throws ClassCastException.
        DbFileEntity dbFileEntity = (DbFileEntity) entity;
        // Because the query wraps this placeholder in nullif(?, 0), an id of 0 is stored as NULL
        // rather than 0.
        supportSQLiteStatement.bindLong(1, dbFileEntity.id);
        String filePath = dbFileEntity.filePath;
        // Null strings are bound as SQL NULL here and for the other two text columns.
        if (filePath == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, filePath);
        }
        String folderPath = dbFileEntity.folderPath;
        if (folderPath == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, folderPath);
        }
        supportSQLiteStatement.bindLong(4, dbFileEntity.purpose);
        supportSQLiteStatement.bindLong(5, dbFileEntity.hints);
        // Booleans are stored as integers, 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(6, dbFileEntity.isMarkedForDeletion ? 1L : 0L);
        supportSQLiteStatement.bindLong(7, dbFileEntity.isMigrated ? 1L : 0L);
        String savedFileName = dbFileEntity.savedFileName;
        if (savedFileName == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, savedFileName);
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // INSERT OR FAIL makes a constraint conflict end this statement with an error, while rows
        // already written by earlier statements are kept.
        return "INSERT OR FAIL INTO `DB_FILE` (`id`,`filepath`,`folderpath`,`purpose`,`hints`,`ismarkedfordeletion`,`ismigrated`,`savedfilename`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    public DbFileInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
