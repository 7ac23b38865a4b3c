package unnamed

/** The content of an item in a [CacheFileStore]. */
interface CacheData
