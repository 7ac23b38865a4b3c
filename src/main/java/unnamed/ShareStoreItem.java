package unnamed;

import androidx.annotation.NonNull;

/** A store item that can be shared, with the store's description of it ({@link #info}). */
public class ShareStoreItem extends StoreItem {

    @NonNull
    public final StoreItemInfo info;

    /** The status of the item for the user: 1 owned, 4 installed (ready to share). */
    public int status;

    public ShareStoreItem(@NonNull StoreItemInfo info) {
        super(info.id);
        this.info = info;
    }
}
