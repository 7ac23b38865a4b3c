package unnamed

import android.view.View

/** One action of an expanding floating action button: its icon, label and click listener. */
open class FabAction {
    /** The view id of its button (a [FabIds] value). */
    var id: Int = 0

    var contentDescription: String? = null

    /** The drawable resource of its icon, 0 for none. */
    var icon: Int = 0

    var listener: View.OnClickListener? = null

    var label: String? = null
}
