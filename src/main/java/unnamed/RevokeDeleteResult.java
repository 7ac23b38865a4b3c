package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Hands the outcome of deleting a revoked message to the {@link RevokeResultListener} that asked
 * for the revoke.
 */
public final class RevokeDeleteResult {

    @NonNull
    public final RevokeResultListener listener;
    @NonNull
    public final URI uri;
    @NonNull
    public final HistoryID historyId;

    public RevokeDeleteResult(@NonNull RevokeResultListener listener, @NonNull URI uri, @NonNull HistoryID historyId) {
        this.listener = listener;
        this.uri = uri;
        this.historyId = historyId;
    }

    /** The message was deleted, or not when {@code deleted} is false. */
    public void onDeleted(boolean deleted) {
        listener.onDeleteResult(uri, historyId, deleted);
    }
}
