/*
 * Callback for one history deletion. It reports the result, with its URI and history id, to every
 * listener in the owner's registry, then to the optional listener given for this call.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

public final class DeleteHistoryCallbackImpl implements HistoryAPI.DeleteHistoryCallback {

    public final HistoryDeleter owner;
    public final URI uri;
    public final HistoryID historyId;
    public final HistoryDeleteListener listener;

    public DeleteHistoryCallbackImpl(HistoryDeleter owner, URI uri, HistoryID historyId, HistoryDeleteListener listener) {
        this.owner = owner;
        this.uri = uri;
        this.historyId = historyId;
        this.listener = listener;
    }

    @Override
    public final void onDeleteHistory(boolean result) {
        for (HistoryDeleteListener histListener : owner.registry.listeners) {
            histListener.onHistoryDeleted(uri, historyId, result);
        }
        // The per-call listener may be null. When set, it is notified after the registered ones,
        // and is notified twice if it is also registered.
        if (listener != null) {
            listener.onHistoryDeleted(uri, historyId, result);
        }
    }
}
