package unnamed

import android.annotation.SuppressLint

/**
 * A class that holds a static instance of a "no-op" caching policy for reuse.
 */
@SuppressLint("CheckResult")
class NoOpCacheStrategyHolder
{
    // One shared instance; every cache check returns false, so nothing is ever cached.
    companion object
    {
        @JvmField
        val noOpStrategy: CachingPolicy = object : CachingPolicy
        {
            override fun isDataCacheable(dataSource: DataOrigin): Boolean = false

            override fun isResourceCacheable(): Boolean = false

            override fun isSourceCacheable(): Boolean = false

            // Returns false whatever the cache key, origin or encoding mode.
            override fun isEncodeCacheable(
                isFromAlternateCacheKey: Boolean,
                dataSource: DataOrigin,
                encodeStrategy: EncodingMode
            ): Boolean = false
        }
    }
}
