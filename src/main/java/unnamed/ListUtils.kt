package unnamed

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Collection helpers: emptiness checks that take null, new mutable lists and sets made of given
 * items or copied from a collection, and in-place sorting.
 */
object ListUtils {

    /** The conversation with the peer [uri]. */
    @JvmStatic
    fun findConversation(uri: com.dortatra.wcl.URI): com.dortatra.wcl.ConversationId = UriConverter.toConversationId(uri)

    /** [title] as a screen title: trimmed, its first letter upper case. */
    @JvmStatic
    fun formatTitle(title: String?): String {
        val text = title?.trim() ?: return ""
        return text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(java.util.Locale.getDefault()) else it.toString() }
    }

    /** Whether [collection] is null or has no items. */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /** Whether [map] is null or has no entries. */
    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    /** Whether [array] is null or has no items. */
    @JvmStatic
    fun isEmpty(array: Array<*>?): Boolean = array == null || array.isEmpty()

    /** Same as [isEmpty]. */
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    /** Same as [isEmpty]. */
    @JvmStatic
    fun isNullOrEmpty(map: Map<*, *>?): Boolean = isEmpty(map)

    /** Whether [collection] has at least one item. */
    @JvmStatic
    fun hasItems(collection: Collection<*>?): Boolean = !isEmpty(collection)

    /** A new list of [items]. */
    @JvmStatic
    fun <T> newArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** Same as [newArrayList]. */
    @JvmStatic
    fun <T> newList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** Same as [newArrayList]. */
    @JvmStatic
    fun <T> listOf(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** Same as [newArrayList]. */
    @JvmStatic
    fun <T> asList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** Same as [newArrayList]. */
    @JvmStatic
    fun <T> toArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** A new list holding [item]. */
    @JvmStatic
    fun <T> singletonList(item: T): ArrayList<T> = arrayListOf(item)

    /** Same as [singletonList]. */
    @JvmStatic
    fun <T> singletonArrayList(item: T): ArrayList<T> = arrayListOf(item)

    /** Same as [singletonList]. */
    @JvmStatic
    fun <T> wrap(item: T): ArrayList<T> = arrayListOf(item)

    /** A new list holding [item]. */
    @JvmStatic
    fun <T> toList(item: T): ArrayList<T> = arrayListOf(item)

    /** A new list holding [item]. */
    @JvmStatic
    fun <T> toArrayList(item: T): ArrayList<T> = arrayListOf(item)

    /** A new list with the items of [items]. */
    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    /** A new list with the items of [items]; empty for null. */
    @JvmStatic
    fun <T> copyOf(items: Collection<T>?): ArrayList<T> = if (items == null) ArrayList() else ArrayList(items)

    /** A new empty set. */
    @JvmStatic
    fun <T> newSet(): HashSet<T> = HashSet()

    /** A new empty set that several threads may use at once. */
    @JvmStatic
    fun <T> newConcurrentSet(): MutableSet<T> = ConcurrentHashMap.newKeySet()

    /** A new set with the items of [items]; empty for null. */
    @JvmStatic
    fun <T> newHashSet(items: Collection<T>?): HashSet<T> = if (items == null) HashSet() else HashSet(items)

    /** A new set with the items of [items]; empty for null. */
    @JvmStatic
    fun <T> toHashSet(items: Collection<T>?): HashSet<T> = newHashSet(items)

    /** A new set holding [item]. */
    @JvmStatic
    fun <T> toHashSet(item: T): HashSet<T> = hashSetOf(item)

    /** A new set of [items]. */
    @JvmStatic
    fun <T> asSet(vararg items: T): HashSet<T> = hashSetOf(*items)

    /** Same as [asSet]. */
    @JvmStatic
    fun <T> setOf(vararg items: T): HashSet<T> = hashSetOf(*items)

    /** A new set holding [item]. */
    @JvmStatic
    fun <T> singletonSet(item: T): HashSet<T> = hashSetOf(item)

    /** Same as [singletonSet]. */
    @JvmStatic
    fun <T> singleSet(item: T): HashSet<T> = hashSetOf(item)

    /** The key under which [map] holds [value], or [defaultKey] when it holds none (or the map is null). */
    @JvmStatic
    fun <K, V> getKeyOrDefault(map: Map<K, V>?, value: V, defaultKey: K): K {
        return map?.entries?.firstOrNull { it.value == value }?.key ?: defaultKey
    }

    /** Sorts [list] in place by [comparator], or by the items' natural order when it is null. */
    @JvmStatic
    fun <T> sort(list: MutableList<T>?, comparator: Comparator<in T>?) {
        if (list == null || list.size < 2) {
            return
        }
        Collections.sort(list, comparator)
    }

    /** A list holding just [uri]. */
    @JvmStatic
    fun fromUri(uri: android.net.Uri): ArrayList<android.net.Uri> = arrayListOf(uri)

    /** Sorts [list] in place when it is a mutable list (a list passed as read-only view of one). */
    @JvmStatic
    @JvmName("sortList")
    fun <T> sort(list: List<T>?, comparator: Comparator<in T>?) {
        if (list is MutableList<T>) sort(list as MutableList<T>?, comparator)
    }

    /** Same as [sort]. */
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>?, comparator: Comparator<in T>?) = sort(list, comparator)
}
