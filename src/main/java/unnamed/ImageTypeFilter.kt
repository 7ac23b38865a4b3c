/*
 * Predicate that accepts only items of type 1, with one shared instance.
 */
package unnamed

class ImageTypeFilter : (TypedItem) -> Boolean {
    override fun invoke(item: TypedItem): Boolean {
        return item.type == 1
    }

    companion object {
        val INSTANCE = ImageTypeFilter()
    }
}
