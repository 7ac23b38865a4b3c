package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.report.ReportGenericData

/** Sends the analytics report [data] through the messaging engine; [kind] 2 is a dialer action. */
class ReportRunnable(private val data: ReportGenericData, private val kind: Int) : Runnable {

    override fun run() {
        val api = COMLibApp.comLibInstance().apis().report()
        if (!api.isEnabled) {
            return
        }
        if (!api.reportGeneric(data)) {
            AppLog.warning("ReportRunnable", "run", "report not sent, kind=$kind")
        }
    }
}
