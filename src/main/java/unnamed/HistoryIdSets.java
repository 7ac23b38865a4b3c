/*
 * Holder of three mutable sets of history ids. The no-argument constructor gives each field a new
 * set from ListUtils.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.Set;

public class HistoryIdSets {

    public Set<HistoryID> pendingDeletes;
    public Set<HistoryID> failedDeletes;
    public Set<HistoryID> selectedIds;

    public HistoryIdSets() {
        pendingDeletes = ListUtils.newSet();
        failedDeletes = ListUtils.newSet();
        selectedIds = ListUtils.newSet();
    }

    // Leaves the sets unset
    public HistoryIdSets(int i) {}
}
