/*
 * Room's reusable statement that deletes one sticker package row by id.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteStickerPackageStatement extends SharedSQLiteStatement {
    public DeleteStickerPackageStatement(RoomDatabase db) {
        super(db);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The single placeholder takes the package id when the statement is bound.
        return "DELETE FROM DBSTICKER_PACKAGE WHERE id=?";
    }
}
