/*
 * Wraps one decoded bitmap so the image loader can size, read and release it; BitmapDownsampler
 * makes one per successful decode, sharing its pool.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** A decoded bitmap held by the image loader; released, it goes back to its {@link BitmapPool}. */
public final class BitmapResource implements DecodedResource {

    private final Bitmap bitmap;
    private final BitmapPool bitmapPool;

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public int getSlot() {
        // Allocated bytes, which can exceed width x height x pixel size when the bitmap reuses a
        // larger buffer.
        return bitmap.getAllocationByteCount();
    }

    @NonNull
    @Override
    public Class<?> getType() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public Object get() {
        return bitmap;
    }

    @Override
    public void release() {
        // Afterwards the pool may reuse the bitmap, so it must not be drawn.
        bitmapPool.put(bitmap);
    }
}
