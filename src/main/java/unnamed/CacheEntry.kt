package unnamed

/** The key of an item in a [CacheFileStore]. */
interface CacheEntry
