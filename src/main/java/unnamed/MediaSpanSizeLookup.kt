package unnamed

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Column spans of the media grid: separators and the "load more" cell take a whole row, media
 * cells one column; the grid gets as many columns as cells fit across the screen.
 */
class MediaSpanSizeLookup(private val fragment: MediaExchangeFragment) : GridLayoutManager.SpanSizeLookup() {

    init {
        // The grid has as many columns as media cells fit across the screen.
        val resources = fragment.resources
        val cell = resources.getDimensionPixelSize(com.ixvano.android.msg.R.dimen.media_exchanged_item_width)
        val columns = if (cell > 0) resources.displayMetrics.widthPixels / cell else 1
        fragment.binding.mediaGrid.setSpanCount(columns.coerceAtLeast(1))
    }

    override fun getSpanSize(position: Int): Int {
        val item = fragment.adapter?.getItemAt(position) ?: return 1
        val type = item.getType()
        if (type == BasePreviewItem.TYPE_SEPARATOR || type == BasePreviewItem.TYPE_LOAD_MORE) {
            return fragment.binding.mediaGrid.layoutManager.spanCount
        }
        return 1
    }
}
