package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The items of a store list ([items]); in edit mode ([startEditing]) the rows offer their edit
 * actions (delete, reorder).
 */
abstract class StoreItemsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items: MutableList<T> = ArrayList()

    /** Whether the rows show their edit actions. */
    @JvmField
    var editing = false

    fun isEmpty(): Boolean = items.isEmpty()

    override fun getItemCount(): Int = items.size

    /** Shows [newItems] instead of the items shown. */
    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /** Whether [other] holds the items shown, in the same order ([ignoreOrder]: in any order). */
    fun isSameData(other: List<*>, ignoreOrder: Boolean): Boolean {
        if (other.size != items.size) {
            return false
        }
        return if (ignoreOrder) items.toSet() == other.toSet() else items == other
    }

    fun notifyRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    fun notifyMoved(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    fun startEditing() {
        editing = true
        notifyDataSetChanged()
    }

    fun stopEditing() {
        editing = false
        notifyDataSetChanged()
    }
}
