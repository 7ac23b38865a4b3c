package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * The content promotion icon of the toolbar was tapped: the promotion counts as seen (its badge
 * goes) and the tap is reported.
 */
class PromotionClickListener(
    @JvmField val activity: FragmentActivity,
    @JvmField val hasNew: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (hasNew) {
            ContentPromotion.markSeen()
        }
        val event = AnalyticsEvents.create("ux-content-promotion-opened")
        event.addPayload("new", if (hasNew) "yes" else "no")
        AnalyticsManager.getInstance().report(event)
        val toolbar: CustomToolbar? = activity.findViewById(com.ixvano.android.msg.R.id.toolbar)
        ToolbarIconUtils.setToolbarIcon(activity, toolbar, false)
    }
}
