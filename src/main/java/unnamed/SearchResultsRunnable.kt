package unnamed

/**
 * Shows a page of search results: the first page replaces the list, later pages are added after it (in place of its "load more" row).
 */
class SearchResultsRunnable(@JvmField val fragment: ChatListFragment, @JvmField val offset: Int, @JvmField val entries: ArrayList<ChatListEntry>) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        if (offset == 0) {
            adapter.setEntries(entries)
        } else {
            fragment.removeFooterEntry()
            adapter.addEntries(entries)
        }
        fragment.showLoadingState(false)
    }
}
