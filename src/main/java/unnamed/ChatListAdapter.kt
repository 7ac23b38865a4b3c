package unnamed

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

/**
 * The adapter of a chat list: shows its [entries] (conversations and the "load more" footer) and
 * hands taps and long presses of the rows to the [fragment]. While a search is shown its
 * [searchFilter] holds the searched text.
 */
class ChatListAdapter(private val fragment: ChatListFragment) : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    /** The views of one row. */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val name: TextView? = view.findViewById(R.id.tv_chat_name)
        @JvmField val snippet: TextView? = view.findViewById(R.id.tv_chat_snippet)
        @JvmField val date: TextView? = view.findViewById(R.id.tv_chat_date)
        @JvmField val unreadCount: TextView? = view.findViewById(R.id.tv_chat_unread_count)
    }

    /** The rows shown. */
    @JvmField
    val entries: MutableList<ChatListEntry> = ArrayList()

    /** The searched text while search results are shown, else null. */
    @JvmField
    var searchFilter: String? = null

    override fun getItemCount(): Int = entries.size

    override fun getItemViewType(position: Int): Int = entries[position].getType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_list_item, parent, false)
        view.setOnClickListener(fragment)
        if (viewType != ChatListEntry.TYPE_FOOTER) {
            view.setOnLongClickListener(fragment)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        entries[position].bind(holder, fragment)
    }

    /** The row at [position], or null when there is none there. */
    fun getEntry(position: Int): ChatListEntry? = entries.getOrNull(position)

    /** The row of the conversation of [uri], or null. */
    fun findEntry(uri: URI?): ChatListEntry? {
        val index = indexOf(uri)
        return if (index >= 0) entries[index] else null
    }

    /** Same as [findEntry]. */
    fun findItem(uri: URI?): ChatListEntry? = findEntry(uri)

    /** Same as [indexOf]. */
    fun positionOf(uri: URI?): Int = indexOf(uri)

    /** The position of the row of the conversation of [uri], or -1. */
    fun indexOf(uri: URI?): Int {
        if (uri == null) {
            return -1
        }
        for (i in entries.indices) {
            val entryUri = entries[i].uri
            if (entryUri != null && URIUtils.compare(entryUri, uri)) {
                return i
            }
        }
        return -1
    }

    /**
     * The position of the row of the conversation of [uri] among the rows from [start] up to (not
     * including) [end], or -1.
     */
    fun findItemPosition(start: Int, end: Int, uri: URI?): Int {
        if (uri == null) {
            return -1
        }
        for (i in maxOf(start, 0) until minOf(end, entries.size)) {
            val entryUri = entries[i].uri
            if (entryUri != null && URIUtils.compare(entryUri, uri)) {
                return i
            }
        }
        return -1
    }

    /** Shows [newEntries] instead of the current rows. */
    fun setEntries(newEntries: List<ChatListEntry>) {
        entries.clear()
        entries.addAll(newEntries)
        notifyChanged { notifyDataSetChanged() }
    }

    /** Adds [newEntries] after the current rows. */
    fun addEntries(newEntries: List<ChatListEntry>) {
        if (newEntries.isEmpty()) {
            return
        }
        val start = entries.size
        entries.addAll(newEntries)
        notifyChanged { notifyItemRangeInserted(start, newEntries.size) }
    }

    /** Same as [removeEntry]: removes the row at [position]. */
    fun removeAt(position: Int) = removeEntry(position)

    /** Removes the row at [position]. */
    fun removeEntry(position: Int) {
        if (position < 0 || position >= entries.size) {
            return
        }
        entries.removeAt(position)
        notifyChanged { notifyItemRemoved(position) }
    }

    /** Replaces the row at [position] with [entry]. */
    fun replaceEntry(position: Int, entry: ChatListEntry) {
        if (position < 0 || position >= entries.size) {
            return
        }
        entries[position] = entry
        notifyEntryChanged(position)
    }

    /** Redraws the row at [position]; positions outside the list are ignored. */
    fun notifyEntryChanged(position: Int) {
        if (position < 0 || position >= entries.size) {
            return
        }
        notifyChanged { notifyItemChanged(position) }
    }

    /** Same as [notifyEntryChanged]. */
    fun refreshItem(position: Int) = notifyEntryChanged(position)

    /** The last location of the user, shown by the rows. */
    var location: com.dortatra.wcl.Location? = null

    /** The user's location changed: the rows are drawn again. */
    fun updateLocation(location: com.dortatra.wcl.Location) {
        this.location = location
        notifyChanged { notifyDataSetChanged() }
    }

    /** Same as [indexOf]. */
    fun getPosition(uri: URI?): Int = indexOf(uri)

    /** Same as [getEntry]. */
    fun getChat(position: Int): ChatListEntry? = getEntry(position)

    /** Same as [notifyEntryChanged]. */
    fun refreshChat(position: Int) = notifyEntryChanged(position)

    /** Redraws the row of the conversation that the transfer [info] belongs to. */
    fun updateFileTransfer(info: com.dortatra.wcl.FileTransferInfo) = notifyEntryChanged(indexOf(info.peer))

    /** Redraws [count] rows from [start]. */
    fun notifyRangeRefreshed(start: Int, count: Int) {
        if (start < 0 || count <= 0 || start >= entries.size) {
            return
        }
        val safeCount = count.coerceAtMost(entries.size - start)
        notifyChanged { notifyItemRangeChanged(start, safeCount) }
    }

    private inline fun notifyChanged(block: () -> Unit) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadChecker.report("ChatListAdapter changes can only be made on the ui thread", ReportLevel.ERROR)
            return
        }
        block()
    }
}
