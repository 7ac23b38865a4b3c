package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The navigation (back) button of a screen's toolbar, selected by [action]: 1 closes a fragment
 * screen (the media exchange screen through its own closing), 3 goes back in an activity.
 */
class ToolbarNavigationListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            1 -> when (target) {
                is MediaExchangeFragment -> target.closeScreen()
                is Fragment -> target.activity?.onBackPressed()
            }
            3 -> (target as Activity).onBackPressed()
            else -> AppLog.warning("ToolbarNavigationListener", "onClick", "Unknown action $action for $target")
        }
    }
}
