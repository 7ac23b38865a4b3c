package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Told the outcome of revoking a sent message (see {@link RevokePresenter#revoke}) and, when the
 * message was to be deleted as well, of deleting it.
 */
public interface RevokeResultListener {

    /**
     * The message {@code historyId} of the conversation {@code uri} was revoked, or not when
     * {@code revoked} is false; {@code entry} is its history entry when known.
     */
    void onRevokeResult(@NonNull URI uri, @Nullable HistoryEntry entry, @NonNull HistoryID historyId, boolean revoked);

    /** The revoked message {@code historyId} was deleted from the history, or not when {@code deleted} is false. */
    default void onDeleteResult(@NonNull URI uri, @NonNull HistoryID historyId, boolean deleted) {
    }
}
