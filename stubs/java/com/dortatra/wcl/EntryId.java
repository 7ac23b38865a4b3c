// Stand-in for the COMLib SDK (not served by any registry): names the history entry an operation (a revoke) acts on.
package com.dortatra.wcl;

/** Wraps the history id of the entry an operation is about. */
public class EntryId {
    private final HistoryID historyId;

    public EntryId(HistoryID historyId) {
        this.historyId = historyId;
    }

    /** The wrapped id; read by the engine. */
    public HistoryID getHistoryId() {
        return historyId;
    }

    @Override
    public String toString() {
        return "EntryId{" + historyId + "}";
    }
}
