package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

/**
 * Told whether the history entry {@link #historyId} of the conversation {@link #uri} was deleted;
 * passes it on to {@link #result}.
 */
public final class EntryDeletedCallback implements HistoryAPI.DeleteHistoryCallback {

    @NonNull
    public final HistoryID historyId;
    @NonNull
    public final URI uri;
    @NonNull
    public final RevokeDeleteResult result;

    public EntryDeletedCallback(@NonNull HistoryID historyId, @NonNull URI uri, @NonNull RevokeDeleteResult result) {
        this.historyId = historyId;
        this.uri = uri;
        this.result = result;
    }

    @Override
    public void onDeleteHistory(boolean success) {
        AppLog.info("RevokePresenter", "deleteEntry", "uri=" + uri + " | historyId=" + historyId + " | success=" + success);
        result.onDeleted(success);
    }
}
