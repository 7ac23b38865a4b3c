/*
 * Sets the left action icon of a toolbar, but only when the toolbar exists and the activity is a
 * TabNavActivity. When content promotion is enabled, the promotion icon is shown; otherwise the
 * icon is cleared. The badged icon is chosen when the prediction handler's state is 1 or 3, and
 * the app-guide variants are chosen when the app guide is open. The promotion click listener
 * receives the same badge flag that chose the icon.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * Toolbar Icon Utils class
 */
object ToolbarIconUtils {
    @JvmStatic
    fun setToolbarIcon(activity: FragmentActivity?, toolbar: CustomToolbar?, isAppGuideOpen: Boolean) {
        // A null toolbar or another activity type leaves the toolbar unchanged.
        if (toolbar == null) {
            return
        }
        if (activity !is TabNavActivity) {
            return
        }
        var hasNew = false
        // 0: no icon, 1: settings icon, 2: content promotion icon
        val iconType = if (ContentPromotion.isEnabled()) 2 else 0
        when (iconType) {
            0 -> toolbar.clearActionIcon()
            1 -> toolbar.setActionIcon(
                AttributeResolver.resolveResourceId(
                    if (isAppGuideOpen) {
                        if (SettingsBadgeState.hasNewItems()) {
                            R.attr.toolbarLeftSettingsIconBadgeAppGuide
                        } else {
                            R.attr.toolbarLeftSettingsIconAppGuide
                        }
                    } else {
                        if (SettingsBadgeState.hasNewItems()) {
                            R.attr.toolbarLeftSettingsIconBadge
                        } else {
                            R.attr.toolbarLeftSettingsIcon
                        }
                    }
                ), ToolbarBackRunnable(
                    activity,
                    2
                )
            )
            2 -> {
                val state: Int = PredictionHandler.getState()
                // Example: state 1 or 3 selects the badged icon, and any other state, such as 2,
                // selects the plain one.
                if (state == 1 || state == 3) {
                    hasNew = true
                }
                toolbar.setActionIcon(
                    AttributeResolver.resolveResourceId(
                        if (isAppGuideOpen) {
                            if (hasNew) {
                                R.attr.toolbarContentPromotionBadgeIconAppGuide
                            } else {
                                R.attr.toolbarContentPromotionIconAppGuide
                            }
                        } else {
                            if (hasNew) {
                                R.attr.toolbarContentPromotionBadgeIcon
                            } else {
                                R.attr.toolbarContentPromotionIcon
                            }
                        }
                    ), PromotionClickListener(
                        activity,
                        hasNew
                    )
                )
            }
        }
    }
}
