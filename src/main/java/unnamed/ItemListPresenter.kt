package unnamed

/**
 * Presents a list of items in a view: the items loaded in the background are handed over with
 * [setItems], then [loaded] is set and [refresh] shows them, while a [view] is attached.
 */
abstract class ItemListPresenter {

    /** The view the items are shown in; null while none is attached. */
    @JvmField
    var view: Any? = null

    /** The items shown. */
    val items: MutableList<Any?> = ArrayList()

    /** Whether the items were loaded at least once. */
    @JvmField
    var loaded: Boolean = false

    /** Replaces the items with [newItems]. */
    fun setItems(newItems: List<*>) {
        items.clear()
        items.addAll(newItems)
    }

    /** Shows the items in the view. */
    abstract fun refresh()
}
