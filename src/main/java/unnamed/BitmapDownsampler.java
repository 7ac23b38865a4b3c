package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from streams at about the size they are shown at: the image's bounds are read
 * first (the stream is marked and reset), then the image is decoded with the largest power-of-two
 * sample size that keeps it at least as large as the target.
 */
public final class BitmapDownsampler {

    /** How many bytes the bounds of an image are read within. */
    private static final int MARK_POSITION = 10 * 1024 * 1024;

    /** Told of the steps of a decode by whoever gave the stream. */
    public interface DecodeCallbacks {
        /** The bounds were read; the stream's buffer is to keep what was read so far. */
        void fixMarkLimit();

        /** The decode ended with {@code downsampled} (null on failure); an error of the stream is raised here. */
        void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException;
    }

    private final BitmapPool bitmapPool;

    public BitmapDownsampler(@NonNull BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Decodes {@code is} for a target of {@code width} x {@code height} (a value of 0 or less
     * means the original size); null when the stream is not an image.
     */
    public BitmapResource decode(@NonNull InputStream is, int width, int height, @NonNull DecodeOptions options,
            @NonNull DecodeCallbacks callbacks) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        is.mark(MARK_POSITION);
        BitmapFactory.decodeStream(is, null, bounds);
        callbacks.fixMarkLimit();
        is.reset();

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, decode);
        callbacks.onDecodeComplete(bitmapPool, bitmap);
        return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
    }

    /** The largest power of two that divides the source into no less than the target. */
    private static int sampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        if (sourceWidth <= 0 || sourceHeight <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return sampleSize;
        }
        while (sourceWidth / (sampleSize * 2) >= targetWidth && sourceHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
