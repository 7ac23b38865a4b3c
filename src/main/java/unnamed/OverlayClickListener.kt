package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment

/** A click on an overlay's background: [action] 3 closes the overlay. */
class OverlayClickListener(@JvmField val overlay: DialogFragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            3 -> overlay.dismissAllowingStateLoss()
            else -> AppLog.warn("OverlayClickListener", "onClick", "Unknown action=$action")
        }
    }
}
