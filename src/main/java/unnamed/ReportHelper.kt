package unnamed

import com.dortatra.wcl.api.report.ReportGenericData
import com.ixvano.android.msg.analytics.AnalyticsManager

/** Fills and sends the analytics reports of the settings. */
object ReportHelper {

    /**
     * Adds [key] = [value] to [data], sends [report] (usually [data] itself) and returns the
     * preference store ([PreferenceStore.get] of [userStore]) where the setting's value is kept.
     */
    @JvmStatic
    fun addEntry(data: ReportGenericData, key: String, value: String, report: ReportGenericData, userStore: Boolean): PreferenceStore {
        data.addPayload(key, value)
        AnalyticsManager.getInstance().track(report)
        return PreferenceStore.get(userStore)
    }

    /** A new report named [name] (see [CallbackLogger.createReport]). */
    @JvmStatic
    fun createReport(name: String): ReportGenericData = CallbackLogger.createReport(name)

    /** Same as [addEntry]. */
    @JvmStatic
    fun addParamAndSend(data: ReportGenericData, key: String, value: String, report: ReportGenericData, userStore: Boolean): PreferenceStore =
        addEntry(data, key, value, report, userStore)

    /** Same as [addEntry]. */
    @JvmStatic
    fun putAndReport(data: ReportGenericData, key: String, value: String, report: ReportGenericData, userStore: Boolean): PreferenceStore =
        addEntry(data, key, value, report, userStore)
}
