/*
 * Scans a list of entries for the smallest positive expiry reported by the shared ExpiryProvider
 * instance.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Finds the earliest positive expiry time for a list of entries.
 */
public final class ExpiryCalculator {
    public long lastUpdateTime;
    public long lastSyncTime;

    public boolean isActive;
    public boolean isPaused;

    public static long findEarliestExpiry(@Nullable ArrayList entries) {
        // A list that ListUtils.isEmpty accepts gives -1, while a non-empty list with no positive
        // expiry gives Long.MAX_VALUE.
        if (ListUtils.isEmpty(entries)) return -1L;
        long earliest = Long.MAX_VALUE;
        for (ExpiryEntry entry : (ArrayList<ExpiryEntry>) entries) {
            int type = entry.info.type;
            final long next = ((ExpiryProviderHolder) ExpiryProvider.getInstance()).getExpiry();
            if (next > 0L && next < earliest) earliest = next;
        }
        return earliest;
    }
}
