// Stand-in for the COMLib SDK (not served by any registry): which contacts a most-used-contacts search takes.
package com.dortatra.wcl;

/**
 * The peers with the most history entries: at most count of them (0 for all), counting only
 * entries of the last validPeriod hours (0 for all time); spam is never counted by the engine.
 */
public class HistoryMostUsedContactsFilter {
    private boolean spamAllowed;
    private long count;
    private long validPeriod;

    public void setSpamAllowed(boolean spamAllowed) {
        this.spamAllowed = spamAllowed;
    }

    public void setCount(long count) {
        this.count = Math.max(0, count);
    }

    public long getCount() {
        return count;
    }

    /** @param validPeriod in hours */
    public void setValidPeriod(long validPeriod) {
        this.validPeriod = Math.max(0, validPeriod);
    }

    public long getValidPeriod() {
        return validPeriod;
    }

    @Override
    public String toString() {
        return "HistoryMostUsedContactsFilter{count=" + count + ", validPeriod=" + validPeriod + "h, spamAllowed="
                + spamAllowed + "}";
    }
}
