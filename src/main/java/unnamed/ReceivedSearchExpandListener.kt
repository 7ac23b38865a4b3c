package unnamed

import android.view.MenuItem
import kotlin.jvm.internal.Ref

/**
 * Opening and closing of the search of a received address (mode 3 with no valid coordinates),
 * handled as the screen's own search ([LocationFragment.onMenuItemActionExpand] and
 * [LocationFragment.onMenuItemActionCollapse]); closed without a place picked
 * ([searchSelected] unset), the search still running is cancelled.
 */
class ReceivedSearchExpandListener(
    private val fragment: LocationFragment,
    private val searchSelected: Ref.BooleanRef
) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        searchSelected.element = false
        return fragment.onMenuItemActionExpand(item)
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        if (!searchSelected.element) {
            fragment.cancelSearchRequests(false)
        }
        searchSelected.element = false
        return fragment.onMenuItemActionCollapse(item)
    }
}
