package unnamed;

import androidx.annotation.NonNull;

/** Told when a shareable store item changed. */
public interface StickerShareListener {
    /** The shareable item changed. Nothing by default. */
    default void onSharedItemUpdated(@NonNull SharePackageItem item) {
    }

    /**
     * The shareable items changed (called off the UI thread); [released] is false while a
     * package is still being downloaded or installed. Nothing by default.
     */
    default void onDataChanged(boolean released) {
    }

    /** The package of [item] went away, so an overlay showing it must close. Nothing by default. */
    default void onOverlayEvent(@NonNull StoreItem item) {
    }
}
