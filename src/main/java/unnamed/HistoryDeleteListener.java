package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Told when a history entry of a conversation was deleted (or the deletion failed).
 */
public interface HistoryDeleteListener {

    void onHistoryDeleted(URI uri, HistoryID historyId, boolean success);
}
