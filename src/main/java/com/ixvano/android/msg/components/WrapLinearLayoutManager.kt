/*
 * Measures the list itself: each row is measured at the list's width with an unspecified height,
 * the heights are summed, and the sum is capped at maxHeight.
 */
package com.ixvano.android.msg.components

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list layout whose list wraps its rows: it is as tall as its rows, up to [maxHeight]
 * pixels, and scrolls beyond.
 */
class WrapLinearLayoutManager(list: RecyclerView, private val maxHeight: Int) :
    LinearLayoutManager(list.context, VERTICAL, false) {

    /**
     * Off so that the RecyclerView uses this onMeasure.
     */
    override fun isAutoMeasureEnabled(): Boolean = false

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        var height = 0
        val width = View.MeasureSpec.getSize(widthSpec)
        for (position in 0 until state.itemCount) {
            // Stops early once the cap is reached.
            if (height >= maxHeight) {
                break
            }
            val view = recycler.getViewForPosition(position)
            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(childWidthSpec, childHeightSpec)
            height += view.measuredHeight
            recycler.recycleView(view)
        }
        // Rows of 40 and 50 with maxHeight 80 give 80; no items give 0.
        setMeasuredDimension(width, height.coerceAtMost(maxHeight))
    }
}
