package unnamed

import com.dortatra.wcl.api.report.ReportGenericData

/** Makes the analytics events the screens report ([com.ixvano.android.msg.analytics.AnalyticsManager]). */
object ReportDataFactory {

    /** A new event named [name] of the app's own reporting, with no payload yet. */
    @JvmStatic
    fun create(name: String): ReportGenericData = ReportGenericData.makeInternalReportEvent(name)
}
