/*
 * A RecyclerView decoration. getItemOffsets pads every side of each cell by half of space, so
 * neighbouring cells end up space apart, and adds room below each cell for the divider's height.
 * onDraw paints the divider into that strip.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] pixels around the cells of a grid and draws [dividerDrawable], when set, under
 * each cell.
 */
class GridSpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    var dividerDrawable: Drawable? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halving: a space of 5 gives 2 per side, so cells end up 4 apart.
        val half = space / 2
        outRect.set(half, half, half, half + (dividerDrawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0))
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = dividerDrawable ?: return
        // At least 1 pixel, so a divider with no intrinsic height (-1) still draws as a line,
        // though getItemOffsets reserves 0 for it.
        val height = divider.intrinsicHeight.coerceAtLeast(1)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom + space / 2
            divider.setBounds(child.left, top, child.right, top + height)
            divider.draw(canvas)
        }
    }
}
