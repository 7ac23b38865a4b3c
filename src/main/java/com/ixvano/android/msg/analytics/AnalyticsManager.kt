package com.ixvano.android.msg.analytics

import com.dortatra.wcl.api.report.ReportGenericData
import unnamed.AppLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Takes the app's analytics events (made with [unnamed.ReportBuilder]). There is no analytics
 * server: each event is logged and kept, in the order taken, for the life of the process
 * ([reports]); nothing is sent. [report], [sendReport], [track], [trackEvent] and [b] are the
 * same call under the names the app uses.
 */
class AnalyticsManager private constructor() {

    /** Told when an event has been taken. */
    interface ReportCallback {
        fun onReported(data: ReportGenericData)
    }

    private val taken = CopyOnWriteArrayList<ReportGenericData>()

    /** The events taken so far, oldest first. */
    val reports: List<ReportGenericData>
        get() = ArrayList(taken)

    /** Takes the event; null is ignored. */
    fun report(data: ReportGenericData?) {
        report(data, null)
    }

    /** Takes the event and then tells [callback]; null data is ignored. */
    fun report(data: ReportGenericData?, callback: ReportCallback?) {
        if (data == null) {
            AppLog.warn(TAG, "report", "Ignoring a null event")
            return
        }
        taken.add(data)
        AppLog.info(TAG, "report", "event=$data")
        callback?.onReported(data)
    }

    fun sendReport(data: ReportGenericData?) = report(data)

    fun track(data: ReportGenericData?) = report(data)

    fun trackEvent(data: ReportGenericData?) = report(data)

    companion object {
        private const val TAG = "AnalyticsManager"

        private val INSTANCE = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = INSTANCE
    }
}
