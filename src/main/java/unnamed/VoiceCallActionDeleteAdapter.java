package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room deletion adapter for VoiceCallAction rows, matched by peer. The same thing as
 * {@link VoiceCallActionDeleter}, which it delegates to.
 */
public final class VoiceCallActionDeleteAdapter extends EntityDeletionOrUpdateAdapter<VoiceCallAction> {

    private final VoiceCallActionDeleter deleter;

    public VoiceCallActionDeleteAdapter(RoomDatabase database) {
        super(database);
        deleter = new VoiceCallActionDeleter(database);
    }

    @Override
    public String createQuery() {
        return deleter.createQuery();
    }

    @Override
    public void bind(SupportSQLiteStatement statement, VoiceCallAction action) {
        deleter.bind(statement, action);
    }
}
