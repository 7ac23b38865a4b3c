package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A toolbar button of a fragment's screen, picked by [kind]: 4 is the share screen's close
 * button, which leaves the screen as the back key does.
 */
class FragmentMenuListener(@JvmField val fragment: Fragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            4 -> fragment.activity?.onBackPressed()
            else -> AppLog.warning("FragmentMenuListener", "onClick", "unknown kind=$kind for $fragment")
        }
    }
}
