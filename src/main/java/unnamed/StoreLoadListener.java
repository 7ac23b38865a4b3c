package unnamed;

import androidx.annotation.NonNull;

/** Told when a store item changed (its status for the user). */
public interface StoreLoadListener {
    void onItemChanged(@NonNull StoreItem item);
}
