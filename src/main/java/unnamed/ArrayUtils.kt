package unnamed

/**
 * Small array and list helpers.
 */
object ArrayUtils {

    /** Whether the array is neither null nor empty. */
    @JvmStatic
    fun isNotEmpty(array: Array<*>?): Boolean = array != null && array.isNotEmpty()

    /** Whether the collection is neither null nor empty. */
    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = collection != null && collection.isNotEmpty()

    /** A new modifiable list holding only [item]. */
    @JvmStatic
    fun <T> singletonList(item: T): ArrayList<T> {
        val list = ArrayList<T>(1)
        list.add(item)
        return list
    }
}
