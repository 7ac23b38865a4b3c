package unnamed

/**
 * Values grouped by a key, in the order the keys were first added (for instance mime types by
 * their main type: "image" to its image types).
 */
class MimeTypeGroups<K, V> {

    /** The groups, by key, in the order the keys came. */
    val groups: LinkedHashMap<K, MutableList<V>> = LinkedHashMap()

    /** Adds [value] to the group of [key]. */
    fun add(key: K, value: V) {
        groups.getOrPut(key) { ArrayList() }.add(value)
    }

    /** The values of the group of [key]; empty when there is none. */
    fun get(key: K): List<V> = groups[key] ?: emptyList()
}
