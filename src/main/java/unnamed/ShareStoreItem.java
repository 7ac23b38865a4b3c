package unnamed;

import androidx.annotation.NonNull;

/** A store item that can be shared, with the store's description of it ({@link #info}). */
public class ShareStoreItem extends StoreItem2 {

    @NonNull
    public final StoreItemInfo info;

    public ShareStoreItem(@NonNull StoreItemInfo info) {
        super(info.id);
        this.info = info;
    }
}
