package unnamed

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** Helpers for the toolbar and the pull-to-refresh of a screen. */
object ToolbarUtils {

    /**
     * The toolbar of the screen of [fragment]: the one of its parent fragment's view when there is
     * one (dual pane), else the one of its activity; null when the fragment is not attached.
     */
    @JvmStatic
    fun getToolbar(fragment: Fragment): CustomToolbar? {
        val parentView = fragment.parentFragment?.view
        val fromParent: CustomToolbar? = parentView?.findViewById(R.id.toolbar)
        if (fromParent != null) {
            return fromParent
        }
        return fragment.activity?.findViewById(R.id.toolbar)
    }

    /**
     * Turns the pull-to-refresh of the screen of [fragment] on or off. A pull asks the fragment to
     * refresh when it is a [SwipeRefreshLayout.OnRefreshListener]; otherwise the spinner just
     * stops.
     */
    @JvmStatic
    fun setupRefresher(fragment: Fragment, enabled: Boolean) {
        val refresher: SwipeRefreshLayout = fragment.view?.findViewById(R.id.srl_refresher) ?: return
        refresher.isEnabled = enabled
        refresher.setOnRefreshListener {
            val listener = fragment as? SwipeRefreshLayout.OnRefreshListener
            if (listener != null) {
                listener.onRefresh()
            }
            refresher.isRefreshing = false
        }
    }
}
