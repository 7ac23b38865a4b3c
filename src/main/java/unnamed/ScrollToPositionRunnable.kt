package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Scrolls [recyclerView] to [position] (once it is laid out). */
class ScrollToPositionRunnable(@JvmField val recyclerView: RecyclerView, @JvmField val position: Int) : Runnable {

    override fun run() {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (position in 0 until count) {
            recyclerView.scrollToPosition(position)
        }
    }
}
