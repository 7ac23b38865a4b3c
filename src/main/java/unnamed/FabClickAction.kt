package unnamed

import android.view.View

/** The send button of the location screen; [kind] 1: sends the focused location ([LocationFragment.shareFocusedLocation]). */
class FabClickAction(@JvmField val fragment: LocationFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> fragment.shareFocusedLocation()
            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
