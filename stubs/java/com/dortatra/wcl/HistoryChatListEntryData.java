// Stand-in for the COMLib SDK (not served by any registry): a chat list conversation together with its last entry's data.
package com.dortatra.wcl;

import java.util.Date;

/** A chat list row that also carries the data of the conversation's last entry. */
public class HistoryChatListEntryData extends HistoryChatListEntry {
    private final Object data;
    private final int flags;
    private final URI from;
    private final String draft;

    /**
     * @param data        the last entry's data (a message, transfer, location, call...), or null
     * @param timestamp   the time of the last entry
     * @param unreadCount the incoming entries not yet displayed
     * @param flags       the conversation's flags, 0 for none
     * @param from        the sender of the last entry in a group chat, or null
     * @param draft       the conversation's draft text, or null
     */
    public HistoryChatListEntryData(URI uri, HistoryID historyId, boolean gc, Object data, Date timestamp,
            int unreadCount, int flags, URI from, String draft) {
        super(uri, historyId, gc, timestamp, unreadCount);
        this.data = data;
        this.flags = flags;
        this.from = from;
        this.draft = draft;
    }

    public Object getData() {
        return data;
    }

    @Override
    public HistoryEntry toHistoryEntry() {
        HistoryID historyId = getHistoryId();
        return historyId == null ? null : new HistoryEntryData(historyId, getURI(), timestamp(), gc(), data);
    }

    @Override
    public String toString() {
        return "HistoryChatListEntryData{uri=" + getURI() + ", last=" + getHistoryId() + ", data=" + data
                + ", flags=" + flags + ", from=" + from + ", draft=" + draft + "}";
    }
}
