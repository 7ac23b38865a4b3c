package unnamed

/**
 * Decides which data and resources of an image load may be written to the disk cache.
 */
interface CachingPolicy {
    /** Whether data that came from [dataSource] may be cached. */
    fun isDataCacheable(dataSource: DataOrigin): Boolean

    /** Whether decoded (transformed) resources may be cached. */
    fun isResourceCacheable(): Boolean

    /** Whether the original source data may be cached. */
    fun isSourceCacheable(): Boolean

    /** Whether a resource loaded from [dataSource] may be encoded to the cache with [encodeStrategy]. */
    fun isEncodeCacheable(
        isFromAlternateCacheKey: Boolean,
        dataSource: DataOrigin,
        encodeStrategy: EncodingMode
    ): Boolean
}
