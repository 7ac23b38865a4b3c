package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the DB_FILE table: a stored file, the folder it sits in, why it is kept (purpose and
 * hint flags) and its deletion/migration marks.
 */
@Entity(tableName = "DB_FILE")
public final class DbFileEntity {

    /** Row id; 0 lets SQLite assign one on insert. */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @NonNull
    @ColumnInfo(name = "filepath")
    public String filePath = "";

    @NonNull
    @ColumnInfo(name = "folderpath")
    public String folderPath = "";

    @ColumnInfo(name = "purpose")
    public int purpose;

    @ColumnInfo(name = "hints")
    public int hints;

    @ColumnInfo(name = "ismarkedfordeletion")
    public boolean isMarkedForDeletion;

    @ColumnInfo(name = "ismigrated")
    public boolean isMigrated;

    @NonNull
    @ColumnInfo(name = "savedfilename")
    public String savedFileName = "";
}
