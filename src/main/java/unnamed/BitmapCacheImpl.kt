package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache

/**
 * A memory cache of decoded images by id and size; a missing image is decoded from its file,
 * scaled down to the size asked for.
 */
class BitmapCacheImpl {

    private val cache = object : LruCache<String, Bitmap>(4 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    /** The image [id] at most [width] x [height]; decoded from [source] when not cached; null when it cannot be read. */
    fun getBitmap(id: String, source: String?, width: Int, height: Int): Bitmap? {
        val key = "$id@${width}x$height"
        synchronized(cache) {
            cache.get(key)?.let { return it }
        }
        if (source.isNullOrEmpty()) {
            return null
        }
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(source, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        var sample = 1
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(source, options) ?: return null
        synchronized(cache) {
            cache.put(key, bitmap)
        }
        return bitmap
    }
}
