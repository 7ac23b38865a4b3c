package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The navigation (back) button of a toolbar: goes back on the screen of [target] (an activity, or
 * a fragment's activity). [action] tells which screen set it (1 a fragment, 5 an activity).
 */
class NavigationClickListener(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity: Activity? = when (target) {
            is Activity -> target
            is Fragment -> target.activity
            else -> null
        }
        activity?.onBackPressed() ?: AppLog.warn("NavigationClickListener", "onClick", "No screen for action=$action")
    }
}
