package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A screen whose content the user reloads by pulling it down: the pull runs [reloadData] (through
 * [RefreshCallback]) and the spinner of [swipeRefreshLayout] stops once it returns.
 */
abstract class SwipeRefreshFragment : WmcBaseFragment() {

    /** Reloads the data of the screen when the user pulls it down. */
    class RefreshCallback(@JvmField val fragment: SwipeRefreshFragment) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            fragment.post(ActionRunnable4(this, 3))
        }
    }

    /** The layout the user pulls down; set up by the screen, with a [RefreshCallback]. */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /** Reloads the screen's data. */
    abstract fun reloadData()

    /** Listens to the pulls of [layout]. */
    fun setupSwipeRefresh(layout: SwipeRefreshLayout) {
        swipeRefreshLayout = layout
        layout.setOnRefreshListener(RefreshCallback(this))
    }
}
