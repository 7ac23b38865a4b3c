package unnamed

/**
 * Helpers for collections.
 */
object CollectionUtils {
    /** A list holding [item] (an empty list for null). */
    @JvmStatic
    fun <T> asList(item: T?): ArrayList<T> = if (item == null) ArrayList() else arrayListOf(item)

    /** A set holding [item] (an empty set for null). */
    @JvmStatic
    fun <T> asHashSet(item: T?): HashSet<T> = if (item == null) HashSet() else hashSetOf(item)

    /** Sorts [list] in place with [comparator]. */
    @JvmStatic
    fun <T> sort(list: MutableList<T>?, comparator: Comparator<in T>) {
        list?.sortWith(comparator)
    }


    /** Whether [collection] is null or has no elements. */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /** Same as [isEmpty]. */
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    /** A new empty set that can be changed while it is being iterated (by other threads too). */
    @JvmStatic
    fun <T> newSet(): MutableSet<T> = java.util.concurrent.CopyOnWriteArraySet()

    /** A new empty set that many threads can change at once. */
    @JvmStatic
    fun newConcurrentSet(): MutableSet<Any> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** A new list holding only [element] (empty for null), which can be added to. */
    @JvmStatic
    fun <T : Any> singletonArrayList(element: T?): ArrayList<T> = if (element == null) ArrayList() else arrayListOf(element)

    /** The elements of [source] that are not in [exclude], in the order of [source]. */
    @JvmStatic
    fun <T> difference(source: Collection<T>, exclude: Collection<T>): List<T> {
        val excluded = if (exclude is Set<*>) exclude else HashSet(exclude)
        val result = ArrayList<T>()
        for (element in source) {
            if (!excluded.contains(element)) {
                result.add(element)
            }
        }
        return result
    }

    /** A new modifiable list holding [elements]. */
    @JvmStatic
    fun <T> newArrayList(vararg elements: T): ArrayList<T> = arrayListOf(*elements)

    /** A new modifiable set holding [elements]. */
    @JvmStatic
    fun <T> newHashSet(vararg elements: T): HashSet<T> = hashSetOf(*elements)

    /** A new empty modifiable list. */
    @JvmStatic
    fun <T> newList(): ArrayList<T> = ArrayList()

    /** An unmodifiable list holding only [item]. */
    @JvmStatic
    fun <T> singletonList(item: T): List<T> = java.util.Collections.singletonList(item)
}
