package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Revokes sent messages: asks COMLib to revoke one and, once it is revoked, deletes it from the
 * history when asked to (see {@link DeleteRevokeCallback}).
 */
public final class RevokePresenter {

    /**
     * Revokes the message {@code historyId} of the conversation {@code uri}; {@code delete} also
     * deletes it once revoked. {@code listener} hears both outcomes.
     */
    public void revoke(@NonNull URI uri, @NonNull HistoryID historyId, boolean delete, @NonNull RevokeResultListener listener) {
        AppLog.info("RevokePresenter", "revoke", "uri=" + uri + " | historyId=" + historyId + " | delete=" + delete);
        COMLibApp.comLibInstance().apis().conversation()
                .revokeEntry(new DeleteRevokeCallback(this, listener, uri, historyId, delete), new EntryId(historyId));
    }
}
