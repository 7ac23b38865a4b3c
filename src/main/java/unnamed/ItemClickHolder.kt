package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The items of a list and the [listener] told which one was clicked; [clickListenerFor] is the
 * click listener of a row.
 */
class ItemClickHolder(@JvmField val items: List<Any>, @JvmField var listener: Listener?) {

    /** Told the item clicked. */
    fun interface Listener {
        fun onItemClick(item: Any)
    }

    /** The click listener of the row [holder]. */
    fun clickListenerFor(holder: RecyclerView.ViewHolder): ActionClickListener = ActionClickListener(3, this, holder)
}
