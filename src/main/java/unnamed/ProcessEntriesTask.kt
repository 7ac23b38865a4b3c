package unnamed

/**
 * UI work selected by [action]: 4 shows the processed entries as the pages of a preview screen.
 */
class ProcessEntriesTask(private val action: Int, private val target: Any, private val items: List<EntryItem>) : Runnable {

    override fun run() {
        when (action) {
            4 -> (target as MediaExchangePreviewFragment).setEntriesAdapter(items)
            else -> AppLog.warning("ProcessEntriesTask", "run", "Unknown action $action for $target")
        }
    }
}
