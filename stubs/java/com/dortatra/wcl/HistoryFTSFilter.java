// Stand-in for the COMLib SDK (not served by any registry): a history filter for full-text search.
package com.dortatra.wcl;

/** A history filter for a text search; sub-string search matches inside words, not only at their start. */
public class HistoryFTSFilter extends HistoryFilter {
    private boolean subStrSearch;

    public void togglesSubStrSearch(boolean subStrSearch) {
        this.subStrSearch = subStrSearch;
    }

    public boolean isSubStrSearch() {
        return subStrSearch;
    }

    @Override
    public String toString() {
        return super.toString() + "{subStrSearch=" + subStrSearch + "}";
    }
}
