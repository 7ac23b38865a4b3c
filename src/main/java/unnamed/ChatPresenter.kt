package unnamed

import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

/**
 * A screen presenting a list of chat entries (the entries of a revoke list, [RevokeEntriesFragment])
 * inside a host screen (its [listener], [RevokeInfoFragment]): entries are added to it
 * ([addEntry]), and the host reads the entries listed ([getRevokeEntries]) and selected
 * ([selectedEntries]).
 */
abstract class ChatPresenter : WmcBaseFragment() {

    /** Told of the rows of the list whose content changed. */
    interface ChangeListener {
        /** [count] rows from [first] changed. */
        fun notifyRangeChanged(first: Int, count: Int)
    }

    /** The list shown, while there is one. */
    var recyclerView: ListRecyclerView? = null

    /** The screen hosting the list, which acts on the entries selected and is told of changed rows. */
    var listener: ChangeListener? = null

    /** Adds [entry] to the entries presented, or replaces the one with the same id. */
    abstract fun addEntry(entry: HistoryEntryAdapter)

    /** The entries listed. */
    abstract fun getRevokeEntries(): List<RevokableEntry>

    /** The entries the user selected; clearing it clears the selection. */
    abstract val selectedEntries: MutableList<RevokableEntry>
}
