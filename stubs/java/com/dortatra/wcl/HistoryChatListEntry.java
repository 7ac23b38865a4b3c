// Stand-in for the COMLib SDK (not served by any registry): one conversation of the chat list.
package com.dortatra.wcl;

import java.util.Date;

/** A conversation as the chat list shows it: its URI and its last entry. */
public class HistoryChatListEntry {
    private final URI uri;
    private final HistoryID historyId;
    private final boolean gc;
    private final Date timestamp;
    private final int unreadCount;

    /**
     * @param historyId   the id of the conversation's last entry
     * @param timestamp   the time of the last entry
     * @param unreadCount the incoming entries not yet displayed
     */
    public HistoryChatListEntry(URI uri, HistoryID historyId, boolean gc, Date timestamp, int unreadCount) {
        this.uri = uri;
        this.historyId = historyId;
        this.gc = gc;
        this.timestamp = timestamp;
        this.unreadCount = unreadCount;
    }

    public URI getURI() {
        return uri;
    }

    public HistoryID getHistoryId() {
        return historyId;
    }

    /** The last entry as a history entry, or null when the conversation has none. */
    public HistoryEntry toHistoryEntry() {
        return historyId == null ? null : new HistoryEntry(historyId, uri, timestamp, gc);
    }

    boolean gc() {
        return gc;
    }

    /** Whether the conversation is a group conversation. */
    public boolean isGC() {
        return gc;
    }

    /** The time of the last entry. */
    public Date getTimestamp() {
        return timestamp;
    }

    /** The incoming entries not yet displayed. */
    public int getUnreadCount() {
        return unreadCount;
    }

    Date timestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uri=" + uri + ", last=" + historyId + ", time=" + timestamp
                + ", gc=" + gc + ", unread=" + unreadCount + "}";
    }
}
