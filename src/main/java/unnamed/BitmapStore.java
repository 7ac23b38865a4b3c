package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Pool of reusable bitmaps handed to {@link BaseTransformation}s.
 */
public interface BitmapStore extends BitmapPool {
}
