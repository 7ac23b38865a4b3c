package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * An action of a fragment's toolbar, picked by [kind]: 1 is the navigation (up) button, which
 * closes the screen.
 */
class FragmentActionListener(@JvmField val fragment: Fragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> fragment.activity?.finish()
            else -> AppLog.warning("FragmentActionListener", "onClick", "unknown kind=$kind for $fragment")
        }
    }
}
