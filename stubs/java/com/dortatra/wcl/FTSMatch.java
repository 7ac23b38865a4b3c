// Stand-in for the COMLib SDK (not served by any registry): where a full-text search matched an entry.
package com.dortatra.wcl;

/** The matching text of an entry, with each match marked as {@code {*match*}}. */
public class FTSMatch {
    private final String snippet;

    public FTSMatch(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return "FTSMatch{" + snippet + "}";
    }
}
