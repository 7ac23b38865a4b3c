package unnamed;

import androidx.annotation.NonNull;

/** Told when the store's description of a package changed ({@code source} names who changed it). */
public interface StoreItemListener {
    void onPackageUpdated(@NonNull String source, @NonNull String packId, @NonNull StoreItemInfo storeItem);
}
