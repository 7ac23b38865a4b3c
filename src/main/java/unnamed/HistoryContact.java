package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/** A contact whose history entries were removed, with the id of its last history entry. */
public final class HistoryContact {

    public final URI uri;
    public final HistoryID lastHistoryId;

    public HistoryContact(URI uri, HistoryID lastHistoryId) {
        this.uri = uri;
        this.lastHistoryId = lastHistoryId;
    }
}
