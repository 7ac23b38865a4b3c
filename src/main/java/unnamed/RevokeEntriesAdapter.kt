package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryID

/**
 * The rows of a revoke list ([RevokeEntriesFragment]): each entry that did not get to some
 * recipients. A tap selects the entry (or clears it); a long tap shows its recipients.
 */
class RevokeEntriesAdapter(@JvmField val fragment: RevokeEntriesFragment) :
    RecyclerView.Adapter<RevokeEntriesAdapter.Holder>() {

    /** The entries shown, newest first. */
    @JvmField
    val items: MutableList<HistoryEntryAdapter> = ArrayList()

    /** The ids of the selected entries. */
    @JvmField
    val selected: MutableSet<HistoryID> = LinkedHashSet()

    class Holder(@JvmField val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val padding = (parent.resources.displayMetrics.density * 16).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = items[position]
        entry.bindViewHolder(holder, position, selected.contains(entry.historyId))
        holder.itemView.setOnClickListener {
            if (!selected.remove(entry.historyId)) {
                selected.add(entry.historyId)
            }
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            fragment.showParticipantsSheet(entry)
            true
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    override fun getItemCount(): Int = items.size

    /** The entry at [index] changed. */
    fun notifyItemUpdated(index: Int) {
        notifyItemChanged(index)
    }
}
