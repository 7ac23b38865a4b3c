package unnamed;

import androidx.annotation.NonNull;

/** Told when a shareable store item changed. */
public interface StickerShareListener {
    void onSharedItemUpdated(@NonNull ShareStoreItem2 item);
}
