// Stand-in for the COMLib SDK (not served by any registry): a history entry together with its data.
package com.dortatra.wcl;

import java.util.Date;

/**
 * A stored entry and what it holds, by entry type: a {@link ChatMessage} (or
 * {@link GroupChatMessage}), a {@link FileTransferInfo}, a {@link Location}, a
 * {@link ChatbotMessage}, a {@link GroupChatInfo}, a {@link ConversationAction}, a call.
 */
public class HistoryEntryData extends HistoryEntry {
    private Object data;

    public HistoryEntryData(HistoryID historyId, URI uri, Date historyTimestamp, boolean gc, Object data) {
        super(historyId, uri, historyTimestamp, gc);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Replaces the data this copy of the entry carries (the stored entry is not changed). */
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HistoryEntryData{" + getHistoryId() + ", uri=" + getURI() + ", data=" + data + "}";
    }
}
