package unnamed

/**
 * A map that keeps several values under one key, in the order they were added. [map] holds the
 * key order and each key's values.
 */
class MultiValueMap<K, V> {
    val map: MutableMap<K, MutableList<V>> = LinkedHashMap()

    /** Adds [value] under [key], after the values already there. */
    fun put(key: K, value: V) {
        synchronized(map) {
            map.getOrPut(key) { ArrayList() }.add(value)
        }
    }

    /** The values under [key] (a copy; empty when there are none). */
    fun getValues(key: K): List<V> = synchronized(map) { map[key]?.toList() ?: emptyList() }
}
