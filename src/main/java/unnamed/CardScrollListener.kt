/*
 * Turns scroll-state changes into one call, onScrollSettled, made whenever scrolling comes to
 * rest.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Told when a scroll of the cards settles. */
abstract class CardScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Idle follows an ended drag or fling, and the superclass still sees every state.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollSettled(recyclerView)
        }
    }

    abstract fun onScrollSettled(recyclerView: RecyclerView)
}
