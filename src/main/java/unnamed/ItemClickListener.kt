package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(val viewHolder: RecyclerView.ViewHolder?, val onItemClick: (Int, Int) -> Unit): View.OnClickListener {
    /** A row of the location search list ([kind] 1): the click picks that row's prediction. */
    constructor(kind: Int, adapter: LocationSearchAdapter, viewHolder: RecyclerView.ViewHolder) :
        this(viewHolder, { position, _ -> adapter.listener.onLocationSelected(adapter.items[position] as Prediction) })

    /** A tile of an overlay sheet ([kind] 1): the click tells the sheet's listener that [tile] was picked. */
    constructor(kind: Int, tile: OverlayItem, adapter: OverlaySheetAdapter) :
        this(null, { _, _ -> adapter.listener.onTileSelected(tile) })

    override fun onClick(view: View) {
        // Without a holder (a tile) the click is not tied to a list position.
        if (viewHolder == null) {
            onItemClick(RecyclerView.NO_POSITION, 0)
            return
        }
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
