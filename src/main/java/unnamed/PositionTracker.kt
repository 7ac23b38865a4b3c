package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Tells which rows of [list] are laid out; -1 when none is. */
class PositionTracker(private val list: RecyclerView?) {
    private fun layout(): LinearLayoutManager? = list?.layoutManager as? LinearLayoutManager

    fun firstVisiblePosition(): Int = layout()?.findFirstVisibleItemPosition() ?: -1

    fun lastVisiblePosition(): Int = layout()?.findLastVisibleItemPosition() ?: -1
}
