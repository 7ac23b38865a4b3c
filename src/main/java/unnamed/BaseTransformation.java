package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A bitmap transformation of the image loader, identified by an id and a version so results can
 * be cached per transformation.
 */
public abstract class BaseTransformation {

    /**
     * Returns the transformed bitmap for a target of {@code outWidth} x {@code outHeight}.
     *
     * @param pool Pool to take reusable bitmaps from.
     */
    @NonNull
    public abstract Bitmap transform(@NonNull BitmapStore pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight);

    /** Identifies this transformation and its parameters. */
    @NonNull
    public abstract String getId();

    /** Version of the transformation; a new version makes earlier cached results stale. */
    public abstract int getVersion();

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
