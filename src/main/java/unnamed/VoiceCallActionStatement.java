package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Statement that empties the whole VOICE_CALL_ACTION table, with no filter.
 */
public final class VoiceCallActionStatement extends SharedSQLiteStatement {

    public VoiceCallActionStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM VOICE_CALL_ACTION";
    }
}
