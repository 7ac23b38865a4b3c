package unnamed;

import androidx.annotation.NonNull;

/** A sticker package of the store with its install status (4 installed). */
public class StoreItemPackage extends SharePackageItem {

    public StoreItemPackage(@NonNull StoreItemInfo info, int status) {
        super(info, 3, status);
    }
}
