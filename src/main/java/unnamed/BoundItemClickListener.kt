/*
 * Forwards a view's click to the adapter's listener, passing the bound item.
 */
package unnamed

import android.view.View

class BoundItemClickListener(
    val adapter: ItemClickHolder,
    val item: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Without a listener, the click is ignored.
        adapter.listener?.onItemClick(item)
    }
}
