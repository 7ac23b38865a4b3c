package unnamed

import com.dortatra.wcl.HistoryID
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/**
 * The rows of a chat screen's message list ([items], each a [MessageBaseFragment]): a row type is
 * drawn with the layout and binding registered for its view type ([registerViewType]). The list
 * may start with a header row (a chatbot's card, a group's header: [setHeader], [setTopEntry]),
 * keeps the selected row ([getSelectedPosition]) and the menu of the rows' actions ([setMenu]).
 */
class ChatMessagesAdapter : RecyclerView.Adapter<ChatMessagesAdapter.Holder>(), MessageListAdapter {

    /** How the rows of one view type are drawn: their layout and how their binding is made. */
    class RowType(@JvmField val layoutRes: Int, @JvmField val bind: (View) -> ViewDataBinding)

    class Holder(view: View, @JvmField val binding: ViewDataBinding?) : RecyclerView.ViewHolder(view)

    /** The message rows, in the order shown. */
    @JvmField
    val items: MutableList<MessageBaseFragment<*>> = ArrayList()

    private val rowTypes = SparseArray<RowType>()
    private var header: Any? = null
    private var topEntry: Any? = null
    private var menu: Any? = null
    private var selectedPosition = RecyclerView.NO_POSITION

    /** Draws the rows of [viewType] with [rowType]. */
    fun registerViewType(viewType: Int, rowType: RowType) {
        rowTypes.put(viewType, rowType)
    }

    /** The header row shown above the messages (a chatbot's card), or null for none. */
    fun setHeader(header: Any?) {
        this.header = header
        notifyDataSetChanged()
    }

    fun getHeader(): Any? = header

    /** The entry shown first (a group's header), or null. */
    fun setTopEntry(entry: Any?) {
        topEntry = entry
        notifyDataSetChanged()
    }

    fun getTopEntry(): Any? = topEntry

    /** Same as [setTopEntry]. */
    fun setEntry(entry: Any?) = setTopEntry(entry)

    /** The menu of the rows' actions. */
    fun setMenu(menu: Any?) {
        this.menu = menu
    }

    fun getMenu(): Any? = menu

    /** Shows [messages] instead of the rows shown. */
    fun setItems(messages: List<MessageBaseFragment<*>>) {
        items.clear()
        items.addAll(messages)
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /** The row at [position], or null. */
    fun getMessage(position: Int): MessageBaseFragment<*>? = items.getOrNull(position)

    /** Draws the row at [position] again. */
    fun refreshItem(position: Int) {
        if (position in items.indices) {
            notifyItemChanged(position)
        }
    }

    /** Draws the row with the history entry id [messageId] again. */
    fun refreshItem(messageId: Long) {
        val index = items.indexOfFirst { it.historyEntry.historyId.entryId.toLong() == messageId }
        refreshItem(index)
    }

    /** Same as [refreshItem]. */
    fun updateEntry(position: Int) = refreshItem(position)

    fun getSelectedPosition(): Int = selectedPosition

    fun hasSelection(): Boolean = selectedPosition != RecyclerView.NO_POSITION

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        refreshItem(old)
        refreshItem(position)
    }

    /** Unselects the row at [position]. */
    fun clearSelection(position: Int) {
        if (selectedPosition == position) {
            selectedPosition = RecyclerView.NO_POSITION
        }
        refreshItem(position)
    }

    /** The selection of the list (the selected row); [Selection.clear] unselects it. */
    val selection: Selection = Selection()

    /** The selected row of the list. */
    inner class Selection {
        /** Whether a row is selected. */
        fun isEmpty(): Boolean = !hasSelection()

        /** Unselects the selected row. */
        fun clear() {
            if (hasSelection()) {
                clearSelection(selectedPosition)
            }
        }
    }

    /** The position of the row showing the history entry [entryId] of [entryType], or -1. */
    fun getPosition(entryType: Int, entryId: Int): Int = items.indexOfFirst {
        val id = it.historyEntry.historyId
        id.entryType == entryType && id.entryId == entryId
    }

    override fun findPosition(entryType: Int, entryId: Int): Int = getPosition(entryType, entryId)

    override fun getFragmentAt(position: Int): MessageBaseFragment<*>? = getMessage(position)

    /** The position of the row showing the history entry [id], or -1. */
    fun indexOf(id: HistoryID?): Int = items.indexOfFirst { it.historyEntry.historyId == id }

    /** Same as [getPosition] with a long entry id. */
    fun getPosition(entryType: Int, entryId: Long): Int = getPosition(entryType, entryId.toInt())

    /** The row at [position], or null (same as [getMessage]). */
    fun getItem(position: Int): MessageBaseFragment<*>? = getMessage(position)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val rowType = rowTypes.get(viewType)
        if (rowType == null) {
            AppLog.warn("ChatMessagesAdapter", "onCreateViewHolder", "No layout for viewType=$viewType")
            return Holder(FrameLayout(parent.context), null)
        }
        val view = LayoutInflater.from(parent.context).inflate(rowType.layoutRes, parent, false)
        return Holder(view, rowType.bind(view))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding ?: return
        val item = items[position] as MessageBaseFragment<ViewDataBinding>
        item.onBind(binding, position)
        holder.itemView.isActivated = position == selectedPosition
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        val position = holder.bindingAdapterPosition
        if (position in items.indices) {
            items[position].onItemRecycled(holder.itemViewType)
        }
    }
}
