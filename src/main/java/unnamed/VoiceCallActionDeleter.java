/*
 * Room adapter that deletes VOICE_CALL_ACTION rows by peer. It binds the action's normalized peer
 * to the query's single placeholder.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VoiceCallActionDeleter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object voiceCallAction) {
        // A null default in Objects.toString keeps a null normalized peer as null, so it is bound
        // as SQL NULL. In SQL, PEER = NULL is never true, so such a delete matches no rows.
        String normalize = java.util.Objects.toString(ContactUtils.normalize(((VoiceCallAction) voiceCallAction).getPeer()), null);
        if (normalize == null) {
            // Placeholders are 1-based, so index 1 is the query's only placeholder.
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, normalize);
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `VOICE_CALL_ACTION` WHERE `PEER` = ?";
    }

    public VoiceCallActionDeleter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
