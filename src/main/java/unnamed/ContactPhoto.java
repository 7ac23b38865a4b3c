package unnamed;

import android.graphics.Bitmap;

/**
 * A contact's photo as the photo caches keep it: the bitmap (cropped to a square when cached),
 * whether it is the photo at its full size, and whether a bitmap was found at all.
 */
public final class ContactPhoto {
    public Bitmap bitmap;
    public final boolean fullSize;
    public final boolean available;

    public ContactPhoto(Bitmap bitmap, boolean fullSize, boolean available) {
        this.bitmap = bitmap;
        this.fullSize = fullSize;
        this.available = available;
    }
}
