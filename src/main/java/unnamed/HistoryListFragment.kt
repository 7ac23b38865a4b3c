package unnamed

import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * Base of the screens that list history entries loaded page by page: loaded entries wait in a
 * pending list (they may arrive on any thread) until [processPendingHistoryEntries] adds them to
 * [historyEntries] on the UI thread; the toolbar's delete item is enabled while there are entries.
 */
open class HistoryListFragment : BaseFragment() {

    /** The entries shown, oldest page last. */
    @JvmField
    val historyEntries: MutableList<HistoryEntry> = ArrayList()

    private val pendingEntries = ArrayList<HistoryEntry>()

    /** Keeps [entries], loaded on any thread, until [processPendingHistoryEntries] runs. */
    fun addPendingHistoryEntries(entries: List<HistoryEntry>) {
        synchronized(pendingEntries) {
            pendingEntries.addAll(entries)
        }
    }

    /** Adds the pending entries to [historyEntries] and tells [onHistoryEntriesChanged]. UI thread. */
    open fun processPendingHistoryEntries() {
        val added = synchronized(pendingEntries) {
            val copy = ArrayList(pendingEntries)
            pendingEntries.clear()
            copy
        }
        if (added.isEmpty()) {
            return
        }
        historyEntries.addAll(added)
        onHistoryEntriesChanged(added)
        updateDeleteMenuItem()
    }

    /** [added] entries were appended to [historyEntries]; a screen redraws its list here. */
    open fun onHistoryEntriesChanged(added: List<HistoryEntry>) {}

    /** Enables the toolbar's delete item while there are entries to delete. */
    open fun updateDeleteMenuItem() {
        view?.findViewById<CustomToolbar>(R.id.toolbar)
            ?.setMenuItemEnabled(R.id.action_delete, historyEntries.isNotEmpty())
    }
}
