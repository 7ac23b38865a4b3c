package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/** Told when a history entry of the chat with a uri was updated or deleted. */
public interface HistoryEntryObserver {
    void onHistoryEntryUpdated(URI uri, HistoryID historyId, boolean deleted);
}
