package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The navigation (back) button of a screen's toolbar: a tap leaves the screen [target] (a
 * fragment) as the system back key would. [kind] says which screen's toolbar it is (for the log);
 * kind 1 on the camera's photo preview is its filters button, which shows or hides the filters.
 */
class ToolbarClickListener @JvmOverloads constructor(
    @JvmField val target: Any,
    @JvmField val kind: Int = 0,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The filters button of the camera's photo preview shows or hides its filter list.
        if (kind == 1 && target is CameraPreviewFragment) {
            val list = target.objectList
            list.visibility = if (list.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            return
        }
        val fragment = target as? Fragment ?: return
        AppLog.debug("ToolbarClickListener", "onClick", "kind=$kind fragment=${fragment.javaClass.simpleName}")
        fragment.activity?.onBackPressed()
    }
}
