package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID

/**
 * History entries changed while the media screen is open: the changes wait while the history
 * loads, otherwise they are applied (added and changed items go to the grid, deleted ones are
 * removed on the UI thread).
 */
class EntriesChangedRunnable(
    private val fragment: MediaExchangeFragment,
    private val added: List<HistoryEntry>,
    private val updated: List<HistoryEntry>,
    private val deleted: List<HistoryID>,
) : Runnable {

    override fun run() {
        synchronized(fragment.pendingEntriesAdded) {
            fragment.pendingEntriesAdded.addAll(added)
            fragment.pendingEntriesUpdated.addAll(updated)
            fragment.pendingEntriesDeleted.addAll(deleted)
            fragment.pendingCounter++
        }
        if (fragment.historyLoading) return
        val removed = synchronized(fragment.pendingEntriesAdded) {
            val copy = ArrayList(fragment.pendingEntriesDeleted)
            fragment.pendingEntriesDeleted.clear()
            copy
        }
        fragment.processPendingEntries()
        if (removed.isNotEmpty()) fragment.runOnUiThread(Runnable { fragment.processEntriesDeleted(removed) })
    }
}
