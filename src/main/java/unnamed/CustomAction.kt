package unnamed

import android.view.View

/**
 * An action button of a [com.ixvano.android.msg.components.actionbar.CustomActionsBar]: its [id],
 * [title], icon ([iconResource] small, [largeIcon] large, 0 for none), what it does when tapped
 * ([listener]), its [style] (1 an icon, 3 a large icon with its title) and state.
 */
class CustomAction {
    var id: String = ""
    var title: String? = null
    var iconResource: Int = 0
    var largeIcon: Int = 0
    var listener: View.OnClickListener? = null
    var style: Int = 1
    var isEnabled: Boolean = true
    var isSelected: Boolean = false

    override fun toString(): String = "CustomAction(id=$id, title=$title, enabled=$isEnabled)"
}
