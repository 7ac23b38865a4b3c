// Stand-in for the COMLib SDK (not served by any registry): consecutive calls with one peer, grouped for the call log.
package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.List;

/** A group of call entries, oldest first; the call log shows the group by its last call. */
public class HistoryEntryCallGroup {
    private final List<HistoryChatListEntry> entries;

    public HistoryEntryCallGroup(List<HistoryChatListEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public List<HistoryChatListEntry> getEntries() {
        return entries;
    }

    /** The most recent call of the group, or null for an empty group. */
    public HistoryChatListEntry getLastEntry() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    @Override
    public String toString() {
        return "HistoryEntryCallGroup{" + entries + "}";
    }
}
