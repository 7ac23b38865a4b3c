package unnamed

import com.ixvano.android.msg.analytics.AnalyticsManager

/**
 * Reports user events (e.g. a screen was opened) to analytics.
 */
object EventTracker {

    @JvmStatic
    fun track(eventName: String) {
        AnalyticsManager.getInstance().report(ReportBuilder.buildEvent(eventName))
    }
}
