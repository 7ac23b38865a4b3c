package unnamed

/**
 * Helpers for collections.
 */
object CollectionUtils {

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
}
