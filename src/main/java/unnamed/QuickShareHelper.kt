package unnamed

import androidx.fragment.app.FragmentActivity

/** Quick share checks for the chat screens; see [QuickShareUtils]. */
object QuickShareHelper {

    /** Whether the quick share [mode] can be used now (asking for its permissions when missing). */
    @JvmStatic
    fun verifyQuickShareModePermissions(mode: Int, activity: FragmentActivity?, fragment: WmcBaseFragment): Boolean =
        QuickShareUtils.verifyQuickShareModePermissions(mode, activity, fragment)
}
