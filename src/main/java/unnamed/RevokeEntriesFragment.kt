package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * The list of the entries of a chat ([chatUri]) that did not get to some recipients, from which
 * the user picks what to send again another way. Subclasses load the entries
 * ([subscribeRevocationState]), follow their revocation changes while shown ([subscribeEvents])
 * and show an entry's recipients ([showParticipantsSheet]).
 */
abstract class RevokeEntriesFragment : ChatPresenter() {

    /** The chat whose entries are listed. */
    @JvmField
    var chatUri: URI? = null

    /** The rows of the list. */
    @JvmField
    val adapter = RevokeEntriesAdapter(this)

    /** Loads the revoked entries of the chat. */
    abstract fun subscribeRevocationState()

    /** Shows the recipients [entry] did not get to. */
    abstract fun showParticipantsSheet(entry: HistoryEntryAdapter)

    /** Starts following the revocation changes of the chat's entries. */
    abstract fun subscribeEvents()

    /** Stops following the revocation changes. */
    abstract fun unsubscribeEvents()

    /** The entries listed. */
    override fun getRevokeEntries(): List<HistoryEntryAdapter> = ArrayList(adapter.items)

    /**
     * The entries the user selected, in list order, as they are now; clearing the list returned
     * also clears the selection (the rows are not redrawn).
     */
    override val selectedEntries: MutableList<HistoryEntryAdapter>
        get() = object : ArrayList<HistoryEntryAdapter>(adapter.items.filter { adapter.selected.contains(it.historyId) }) {
            override fun clear() {
                super.clear()
                adapter.selected.clear()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onResume() {
        super.onResume()
        subscribeRevocationState()
        subscribeEvents()
    }

    override fun onPause() {
        unsubscribeEvents()
        super.onPause()
    }

    /** Adds [entry], or replaces the listed entry with the same id. */
    override fun addEntry(entry: HistoryEntryAdapter) {
        val index = adapter.items.indexOfFirst { it.historyId == entry.historyId }
        if (index >= 0) {
            adapter.items[index] = entry
            adapter.notifyItemUpdated(index)
        } else {
            adapter.items.add(0, entry)
            adapter.notifyItemInserted(0)
        }
    }

    /** Removes [entry] from the list. */
    fun removeEntry(entry: HistoryEntryAdapter) {
        val index = adapter.items.indexOf(entry)
        if (index < 0) {
            return
        }
        adapter.items.removeAt(index)
        adapter.selected.remove(entry.historyId)
        adapter.notifyItemRemoved(index)
    }

    /** The listed entry with [id], or null. */
    fun findEntry(id: HistoryID): RevokeParticipantsEntry? =
        adapter.items.firstOrNull { it.historyId == id } as? RevokeParticipantsEntry

    companion object {
        /** History entry types of the revoke lists: chat messages, files, locations. */
        const val ENTRY_MESSAGE = 1
        const val ENTRY_FILE = 2
        const val ENTRY_LOCATION = 0x4000
    }
}
