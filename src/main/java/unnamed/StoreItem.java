package unnamed;

import androidx.annotation.Nullable;

/** An item shown in the store screens (a package, a sticker), known by its id. */
public class StoreItem {

    @Nullable
    private final String id;

    /**
     * What the item is in the store screens: 3 a sticker package, 4 the recent stickers
     * ({@link EmptyStoreItem}), 5 a package of the share panel.
     */
    public int type;

    public StoreItem(@Nullable String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + "}";
    }
}
