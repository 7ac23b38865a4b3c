package unnamed

/**
 * Shows changed media items in the media grid (on the UI thread).
 */
class UpdatedEntriesRunnable(private val fragment: MediaExchangeFragment, private val items: List<AdapterItem>) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        adapter.updateItems(items)
        adapter.onItemsChanged()
    }
}
