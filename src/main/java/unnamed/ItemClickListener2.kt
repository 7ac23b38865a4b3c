package unnamed

import android.view.View

class ItemClickListener2(
    val adapter: ItemClickHolder,
    val item: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing happens when the adapter has no listener set.
        adapter.listener?.onItemClick(item)
    }
}
