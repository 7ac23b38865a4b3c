package unnamed

import com.dortatra.wcl.api.report.ReportGenericData
import com.ixvano.android.msg.analytics.AnalyticsManager

/** An analytics report whose outcome nobody waits for: it is only logged. */
class EmptyReportCallback : AnalyticsManager.ReportCallback {

    override fun onReported(data: ReportGenericData) {
        AppLog.debug("AnalyticsManager", "report", "Reported $data")
    }
}
