package unnamed

/** Holds the process's [BitmapCacheImpl]. */
object BitmapCacheProvider {
    private val cache = BitmapCacheImpl()

    @JvmStatic
    fun get(): BitmapCacheImpl = cache
}
