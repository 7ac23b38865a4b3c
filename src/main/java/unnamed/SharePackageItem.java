package unnamed;

import androidx.annotation.NonNull;

/**
 * A shareable store item as the store screens show it: its type (3 a sticker package) and its
 * status for the user (1 owned, 4 installed...).
 */
public class SharePackageItem extends ShareStoreItem {

    public SharePackageItem(@NonNull StoreItemInfo info, int type, int status) {
        super(info);
        this.type = type;
        this.status = status;
    }
}
