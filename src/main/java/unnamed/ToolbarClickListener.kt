package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The navigation (back) button of a screen's toolbar: a tap leaves the screen [target] (a
 * fragment) as the system back key would. [kind] says which screen's toolbar it is (for the log).
 */
class ToolbarClickListener @JvmOverloads constructor(
    @JvmField val target: Any,
    @JvmField val kind: Int = 0,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = target as? Fragment ?: return
        Logger3.debug("ToolbarClickListener", "onClick", "kind=$kind fragment=${fragment.javaClass.simpleName}")
        fragment.activity?.onBackPressed()
    }
}
