// Stand-in for the COMLib SDK (not served by any registry): one entry of the history, without its data.
package com.dortatra.wcl;

import java.util.Date;

/** The id, conversation, time and group chat flag of a stored entry. */
public class HistoryEntry {
    private final HistoryID historyId;
    private final URI uri;
    private final Date historyTimestamp;
    private final boolean gc;

    /**
     * @param uri the conversation the entry belongs to: the peer, or the group chat URI
     * @param gc  whether the conversation is a group chat (or broadcast)
     */
    public HistoryEntry(HistoryID historyId, URI uri, Date historyTimestamp, boolean gc) {
        this.historyId = historyId;
        this.uri = uri;
        this.historyTimestamp = historyTimestamp;
        this.gc = gc;
    }

    public HistoryID getHistoryId() {
        return historyId;
    }

    public int getEntryId() {
        return historyId.getEntryId();
    }

    public URI getURI() {
        return uri;
    }

    public Date getHistoryTimestamp() {
        return historyTimestamp;
    }

    public boolean isGC() {
        return gc;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + historyId + ", uri=" + uri + ", time=" + historyTimestamp
                + ", gc=" + gc + "}";
    }
}
