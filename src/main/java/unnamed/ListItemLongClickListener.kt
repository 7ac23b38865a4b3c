/*
 * Passes a long press on a list row to its adapter's long-click handler, with that row's item and
 * position.
 */
package unnamed

import android.view.View

class ListItemLongClickListener(@JvmField val adapter: ItemListAdapter, @JvmField val position: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val handler: ItemLongClickHandler = adapter.longClickHandler
        val item = adapter.items[position] as ListItem
        handler.onItemLongClick(item, position)
        // Returning true consumes the long press, so the view does not also run a normal click for
        // it.
        return true
    }
}
