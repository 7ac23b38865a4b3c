package unnamed

import android.graphics.Bitmap
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The in-memory image cache: [entries] holds the decoded images by key, [pending] the keys being
 * decoded. Screens clear both when they go away to free the memory.
 */
class ImageCacheImpl private constructor() : ImageCache {

    val entries: MutableMap<String, Bitmap> = ConcurrentHashMap()

    val pending: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    companion object {
        @JvmStatic
        val instance: ImageCacheImpl by lazy { ImageCacheImpl() }
    }
}
