package unnamed

import android.view.View
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * The action of a backup screen's [toolbar], chosen by [type]: 2 leaves the screen of [fragment].
 */
class ToolbarActionHandler(@JvmField val type: Int, @JvmField val fragment: WmcBaseFragment,
    @JvmField val toolbar: CustomToolbar) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            2 -> fragment.closeScreen()
            else -> AppLog.warn("ToolbarActionHandler", "onClick", "Unknown type=$type")
        }
    }
}
