package unnamed

/** The app's in-memory cache of decoded images ([getInstance] returns the [ImageCacheImpl]). */
interface ImageCache {
    companion object {
        @JvmStatic
        fun getInstance(): ImageCache = ImageCacheImpl.instance
    }
}
