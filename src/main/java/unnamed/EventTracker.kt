package unnamed

import com.ixvano.android.msg.analytics.AnalyticsManager

/**
 * Reports user events (e.g. a screen was opened) to analytics.
 */
object EventTracker {

    /** This tracker, for callers that reach it as an instance. */
    @JvmStatic
    fun getInstance(): EventTracker = this

    @JvmStatic
    fun track(eventName: String) {
        AnalyticsManager.getInstance().report(ReportBuilder.buildEvent(eventName))
    }
}
