package unnamed

/**
 * Holds a list of [items] and, while it is idle, the [idleState] that is told which item the
 * user selected.
 */
interface ItemSelectionHolder {
    /** The selectable items, in display order. */
    val items: List<Any?>

    /** The listener told of selections; null while selections are not taken. */
    val idleState: SelectionListener?

    /** Told when an item is selected. */
    fun interface SelectionListener {
        fun onItemSelected(item: Any?)
    }
}
