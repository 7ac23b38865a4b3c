// Stand-in for the COMLib SDK (not served by any registry): where a full-text search matched an entry.
package com.dortatra.wcl;

/** An entry a full-text search found, with its matching text: each match marked as {@code {*match*}}. */
public class FTSMatch {
    private final HistoryEntry entry;
    private final String snippet;

    public FTSMatch(HistoryEntry entry, String snippet) {
        this.entry = entry;
        this.snippet = snippet;
    }

    public HistoryEntry getEntry() {
        return entry;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return "FTSMatch{" + snippet + "}";
    }
}
