package unnamed

import android.view.View

class ItemClickListener(
    val adapter: ItemAdapter,
    val item: ItemType
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing happens when the adapter has no listener set.
        adapter.listener?.onItemClick(item)
    }
}
