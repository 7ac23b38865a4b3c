package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import org.json.JSONArray;

/**
 * The notification of one history entry of a peer: a {@link BaseMessageNotification} under the
 * names its items use (the entry's id, its title, its messages).
 */
public abstract class HistoryItem extends BaseMessageNotification {

    protected HistoryItem(int type, int id, URI peer) {
        super(type, id, peer, ChatbotUtils.isBot(peer));
    }

    /** The history entry the notification is about, or null. */
    @Nullable
    public abstract HistoryID getHistoryId();

    /** Sets the title, [title] being the peer's name, and the texts built from it. */
    public abstract void updateTitle(String title);

    @Override
    @Nullable
    public HistoryID getNotificationHistoryId() {
        return getHistoryId();
    }

    /** The messages shown, for restoring. */
    public JSONArray getMessages() {
        return getMessageList();
    }
}
