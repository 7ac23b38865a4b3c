package unnamed

import android.util.LruCache

/** Keeps the last edited pictures of camera captures ([CapturedImage]) in memory, by cache id. */
object CapturedImageCache {

    private val cache = object : LruCache<String, CapturedImage>(16 * 1024 * 1024) {
        override fun sizeOf(key: String, value: CapturedImage): Int = value.bitmap.byteCount
    }

    fun put(image: CapturedImage) {
        cache.put(image.cacheId, image)
    }

    /** The picture cached under [cacheId], or null. */
    fun get(cacheId: String): CapturedImage? = cache.get(cacheId)

    fun remove(cacheId: String): CapturedImage? = cache.remove(cacheId)
}
