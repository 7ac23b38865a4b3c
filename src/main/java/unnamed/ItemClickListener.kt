package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(val viewHolder: RecyclerView.ViewHolder, val onItemClick: (Int, Int) -> Unit): View.OnClickListener {
    /** A row of the location search list ([kind] 1): the click picks that row's prediction. */
    constructor(kind: Int, adapter: LocationSearchAdapter, viewHolder: RecyclerView.ViewHolder) :
        this(viewHolder, { position, _ -> adapter.listener.onLocationSelected(adapter.items[position] as Prediction) })

    override fun onClick(view: View) {
        with(viewHolder) {
            // A holder that is no longer bound reports NO_POSITION; clicks then are ignored.
            val adapterPosition = adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            onItemClick(adapterPosition, itemViewType)
        }
    }
}
