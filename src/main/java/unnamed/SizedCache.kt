package unnamed

/**
 * A thread-safe cache that keeps at most [maxSize] entries, dropping the least recently used one
 * when a new entry would go over the limit.
 */
class SizedCache<K, V>(private val maxSize: Int) {

    private val map = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
    }

    /** The value cached for [key] (now the most recently used), or null. */
    @Synchronized
    fun get(key: K): V? = map[key]

    /** Caches [value] for [key], dropping the least recently used entry when full. */
    @Synchronized
    fun put(key: K, value: V) {
        map[key] = value
    }

    /** Whether a value is cached for [key]. */
    @Synchronized
    fun contains(key: K): Boolean = map.containsKey(key)

    /** Drops every entry. */
    @Synchronized
    fun clear() {
        map.clear()
    }

    /** Same as [clear]. */
    fun invalidate() = clear()
}
