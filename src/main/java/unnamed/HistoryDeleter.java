package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Deletes history entries through the history API and tells the registered listeners, and then
 * the caller's own listener, about the result.
 */
public final class HistoryDeleter {

    public final HistoryListenerRegistry registry = new HistoryListenerRegistry();

    /**
     * Deletes one entry of the conversation; listener (may be null) is told after the registered
     * listeners.
     */
    public void deleteEntry(URI uri, HistoryID historyId, HistoryDeleteListener listener) {
        HistoryService.getHistoryApi().deleteEntryId(new DeleteHistoryCallbackImpl(this, uri, historyId, listener), historyId);
    }
}
