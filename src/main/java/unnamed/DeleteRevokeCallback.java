/*
 * Handles the outcome of revoking a conversation entry. The listener always hears the revoke
 * result first. Only a successful revoke with shouldDelete set then deletes the entry through
 * HistoryService.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

public final class DeleteRevokeCallback implements ConversationAPI.RevokeCallback {
    public final URI uri;
    public final boolean shouldDelete;
    public final RevokePresenter presenter;
    public final RevokeResultListener callback;
    public final HistoryID historyId;

    public DeleteRevokeCallback(RevokePresenter presenter, RevokeResultListener callback, URI uri, HistoryID historyId, boolean shouldDelete) {
        this.presenter = presenter;
        this.callback = callback;
        this.uri = uri;
        this.historyId = historyId;
        this.shouldDelete = shouldDelete;
    }

    @Override
    public final void onRevoke(boolean revoked) {
        // Reported before any deletion, with null as the second argument; a later deletion outcome
        // reaches the same listener through RevokeDeleteResult.
        this.callback.onRevokeResult(this.uri, null, this.historyId, revoked);
        if (revoked && this.shouldDelete) {
            RevokeDeleteResult result = new RevokeDeleteResult(this.callback, this.uri, this.historyId);
            HistoryID historyID = this.historyId;
            // The deletion is callback-based: EntryDeletedCallback receives the history id, the
            // URI and the result wrapper to report back.
            HistoryService.getApi().deleteEntryId(new EntryDeletedCallback(historyID, this.uri, result), historyID);
        }
    }
}
