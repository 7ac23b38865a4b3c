package unnamed

import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

/**
 * A screen presenting a list of chat entries (the entries of a revoke list, [RevokeEntriesFragment]):
 * entries are added to it ([addEntry]), and it redraws the rows visible in its [recyclerView]
 * through its [listener] (the list's adapter) when what they show changes.
 */
abstract class ChatPresenter : BaseFragment2() {

    /** Redraws rows of the list. */
    interface ChangeListener {
        /** Redraws [count] rows from [first]. */
        fun notifyRangeChanged(first: Int, count: Int)
    }

    /** The list shown, while there is one. */
    var recyclerView: ListRecyclerView? = null

    /** Redraws the rows, while the list is shown. */
    var listener: ChangeListener? = null

    /** Adds [entry] to the entries presented, or replaces the one with the same id. */
    abstract fun addEntry(entry: HistoryEntryAdapter)
}
