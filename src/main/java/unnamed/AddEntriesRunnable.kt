package unnamed

/**
 * Shows newly loaded media items at the end of the media grid (on the UI thread).
 */
class AddEntriesRunnable(private val fragment: MediaExchangeFragment, private val items: List<AdapterItem>) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        fragment.removePlaceholderItem()
        adapter.addItems(items)
        adapter.onItemsChanged()
    }
}
