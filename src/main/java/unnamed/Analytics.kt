package unnamed

import com.ixvano.android.msg.analytics.AnalyticsManager

/**
 * Reports profile events to analytics.
 */
object Analytics {

    /** The user changed their availability status. */
    @JvmStatic
    fun reportStatusChanged() {
        AnalyticsManager.getInstance().report(ReportBuilder.buildEvent("ux-my-profile-set-status"))
    }
}
