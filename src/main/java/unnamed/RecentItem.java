package unnamed;

import androidx.annotation.NonNull;

/** An entry of a list of recent items, told apart by its {@link #id}. */
public class RecentItem {

    @NonNull
    public final String id;

    public RecentItem(@NonNull String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RecentItem && id.equals(((RecentItem) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
