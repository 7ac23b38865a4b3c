package unnamed

/** Shows a changed [item] in a store page ([action] 3): the row with its id is replaced. */
class IndexedUpdateTask(@JvmField val action: Int, @JvmField val fragment: StoreTabFragment, @JvmField val item: StoreItem) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (action != 3 || !ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        val adapter = fragment.adapter as StoreItemsAdapter<Any?>
        val index = adapter.items.indexOfFirst { (it as? StoreItem)?.getId() == item.getId() }
        if (index >= 0) {
            adapter.items[index] = item
            adapter.notifyItemChanged(index)
        }
    }
}
