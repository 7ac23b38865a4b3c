package unnamed

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** Helpers about the toolbar shared by the pages of a tabbed screen. */
object ToolbarHelper {

    /** Whether [fragment] is the page shown by its tabbed parent (or has no tabbed parent). */
    @JvmStatic
    fun isCurrentTab(fragment: Fragment): Boolean {
        val parent = fragment.parentFragment as? BaseStoreFragment ?: return true
        return parent.getPageFragment(parent.tabLayout.getCurrentTabPosition()) === fragment
    }

    /** The toolbar of [fragment]'s screen, or null. */
    @JvmStatic
    fun getToolbar(fragment: Fragment): CustomToolbar? = ToolbarUtils.getToolbar(fragment)
}
