package unnamed

/**
 * Told when an item of an [ItemListAdapter] is long clicked.
 */
fun interface ItemLongClickHandler {
    fun onItemLongClick(item: ListItem, position: Int)
}
