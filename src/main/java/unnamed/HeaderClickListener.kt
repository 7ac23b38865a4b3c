package unnamed

import android.view.View
import com.ixvano.android.msg.R

/**
 * A tap on the header of a chat's details ([kind] 0: the avatar of a group chat): runs the screen's
 * edit action (the toolbar's edit item), when it is offered.
 */
class HeaderClickListener(@JvmField val fragment: GroupChatDetailsFragment, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind != 0 || !fragment.viewReady) {
            return
        }
        val item = fragment.toolbar.menu.findItem(R.id.action_edit) ?: return
        if (item.isVisible && item.isEnabled) {
            fragment.onMenuItemClick(item)
        }
    }
}
