package unnamed

import java.util.concurrent.Executor

/**
 * The remote config of an app instance: [primaryCache] holds the last fetched values and
 * [secondaryCache] the activated ones, which [getString] reads.
 */
class RemoteConfig(@JvmField val executor: Executor) {

    @JvmField
    val primaryCache = ConfigCache(executor)

    @JvmField
    val secondaryCache = ConfigCache(executor)

    /** The activated value of [key], or null when the activated config has no such key. */
    fun getString(key: String): String? = secondaryCache.peek()?.values?.get(key)
}
