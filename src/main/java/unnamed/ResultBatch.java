/*
 * Pairs a list of contact profiles with a timestamp. The list is stored as given, so later changes
 * made by its owner show through getItems.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

final class ResultBatch {
    private List<ContactProfile> items;
    private final long timestamp;

    public ResultBatch(@NonNull List<ContactProfile> items, long timestamp) {
        this.items = items;
        this.timestamp = timestamp;
    }

    @NonNull
    public List<ContactProfile> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
