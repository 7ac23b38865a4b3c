/*
 * Stops a fling's nested scroll on the scrolling view once the app bar has nowhere left to go in
 * the fling's direction. Both scroll callbacks run the parent behaviour first, then this check.
 */
package com.ixvano.android.msg.components.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar behaviour without its known fling fault: a fling of the content that reached its end
 * stops the nested scroll instead of moving the app bar on its own.
 */
class FixAppBarLayoutBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    AppBarLayout.Behavior(context, attrs) {

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Uses the distance the content left unconsumed.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        stopNestedScrollIfNeeded(dy, child, target, type)
    }

    private fun stopNestedScrollIfNeeded(dy: Int, child: AppBarLayout, target: View, type: Int) {
        // Only flings (non-touch scrolls) are checked; touch drags are left alone.
        if (type == androidx.core.view.ViewCompat.TYPE_NON_TOUCH) {
            val currOffset = topAndBottomOffset
            // Offset 0 is fully expanded and -totalScrollRange is fully collapsed. With a range of
            // 200, an upward fling (dy < 0) stops at offset 0 and a downward one (dy > 0) stops at
            // -200.
            if ((dy < 0 && currOffset == 0) || (dy > 0 && currOffset == -child.totalScrollRange)) {
                androidx.core.view.ViewCompat.stopNestedScroll(target, androidx.core.view.ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }
}
