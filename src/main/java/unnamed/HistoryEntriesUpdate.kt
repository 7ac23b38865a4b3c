package unnamed

/**
 * Applies, on the UI thread, history entries loaded for a media screen: with [kind] 1 the
 * [items] made of them ([MediaExchangeFragment.filterEntries]) are added at the end of the grid.
 * [entries] are the history entries as loaded.
 */
class HistoryEntriesUpdate(
    private val fragment: MediaExchangeFragment,
    private val items: List<AdapterItem>,
    private val entries: List<*>,
    private val kind: Int
) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        if (kind != 1) {
            AppLog.warn("HistoryEntriesUpdate", "run", "Unknown kind=$kind for ${entries.size} entries")
            return
        }
        fragment.removePlaceholderItem()
        adapter.addItems(items)
        adapter.onItemsChanged()
    }
}
