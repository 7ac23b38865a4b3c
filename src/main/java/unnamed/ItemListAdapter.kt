package unnamed

/**
 * A list adapter whose items can be long clicked; the click is passed to [longClickHandler]
 * together with the item at the clicked position.
 */
interface ItemListAdapter {
    /** The adapter's items, in display order. */
    val items: List<Any?>

    /** Receives long clicks on the items. */
    val longClickHandler: ItemLongClickHandler
}
