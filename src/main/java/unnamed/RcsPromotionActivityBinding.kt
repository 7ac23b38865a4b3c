package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the RCS promotion screen (`R.layout.rcs_promotion_activity`): its root, a
 * LinearLayout; the buttons come later from the inflated stub.
 */
class RcsPromotionActivityBinding(@JvmField val rootView: LinearLayout) : ViewBinding {

    override fun getRoot(): View = rootView
}
