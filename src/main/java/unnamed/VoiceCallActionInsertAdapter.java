package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room insertion adapter for VoiceCallAction rows. A row for a peer that is already stored replaces
 * it, since the peer is the key. The peer is stored normalised, as {@link VoiceCallActionDeleter}
 * matches it.
 */
public final class VoiceCallActionInsertAdapter extends EntityInsertionAdapter<VoiceCallAction> {

    public VoiceCallActionInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `VOICE_CALL_ACTION` (`PEER`,`VOICE_CALL`,`PHONE_ACCOUNT_ID`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, VoiceCallAction action) {
        String peer = java.util.Objects.toString(ContactUtils.normalize(action.getPeer()), null);
        if (peer == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, peer);
        }
        statement.bindLong(2, action.getVoiceCall());
        String phoneAccountId = action.getPhoneAccountId();
        if (phoneAccountId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, phoneAccountId);
        }
    }
}
