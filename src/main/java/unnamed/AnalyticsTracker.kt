package unnamed

import com.ixvano.android.msg.analytics.AnalyticsManager

/**
 * Reports the app's numbered analytics events (e.g. 2100: the welcome wizard was completed) to
 * the [AnalyticsManager].
 */
object AnalyticsTracker {

    /** Reports the event [eventId]. */
    @JvmStatic
    fun trackEvent(eventId: Int) {
        AnalyticsManager.getInstance().report(ReportBuilder.create("event-$eventId"))
    }
}
