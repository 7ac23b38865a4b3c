package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/** Gets the bitmap of an image load, or null when the image could not be read. */
public interface BitmapResultListener {
    /** Returns true when the bitmap was kept (it must then not be recycled). */
    boolean onImageResult(@Nullable Bitmap bitmap);
}
