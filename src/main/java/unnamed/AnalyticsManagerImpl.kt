package unnamed

import androidx.collection.LruCache
import androidx.core.util.Pair
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.ReportAPI
import com.dortatra.wcl.api.report.ReportGenericData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends the app's analytics reports through the report API. A report that cannot be sent (the API
 * is off or sending fails) is kept in [reportCache] and sent again by [refresh]; [notifyChanged]
 * tells the listeners that the reports changed.
 */
class AnalyticsManagerImpl {

    /** The reports waiting to be sent again, by their text. */
    @JvmField
    val reportCache = LruCache<String, Pair<AnalyticsApiParams, ReportGenericData>>(CACHE_SIZE)

    /** The same cache as [reportCache]. */
    val parameterizedReportsCache: LruCache<String, Pair<AnalyticsApiParams, ReportGenericData>>
        get() = reportCache

    /** The generic reports waiting to be sent again, by their text. */
    val genericReportsCache = LruCache<String, ReportGenericData>(CACHE_SIZE)

    /** Told when the reports changed. */
    val listeners: MutableList<Runnable> = CopyOnWriteArrayList()

    /** Sends [data] in the background (kept to be sent again if it cannot be sent now). */
    fun send(data: ReportGenericData) {
        val params = AnalyticsApiParams(DEFAULT_URL_KEY)
        val builder = StrandTask.TaskBuilder("AnalyticsManagerImpl.report")
        builder.runnable = Runnable {
            val api = COMLibApp.comLibInstance().apis().report()
            if (!api.isEnabled() || !trySend(api, params, data)) {
                // Kept to be sent again by refresh; the same report text replaces an older one.
                reportCache.put(data.toString(), Pair(params, data))
            }
        }
        TaskScheduler.schedule(builder)
    }

    /** Sends the reports kept in [genericReportsCache] and [reportCache] again ([BackgroundTask2] kind 0). */
    fun refresh() {
        BackgroundTask2(this, 0).run()
    }

    /** Tells the listeners that the reports changed. */
    fun notifyChanged() {
        for (listener in listeners) {
            listener.run()
        }
    }

    companion object {
        private const val CACHE_SIZE = 50
        private const val DEFAULT_URL_KEY = "default"

        /** Sends [data] through [api]; true when it was sent. */
        @JvmStatic
        fun trySend(api: ReportAPI, params: AnalyticsApiParams, data: ReportGenericData): Boolean {
            AppLog.debug("AnalyticsManagerImpl", "trySend", "url=${params.urlKey}")
            return api.reportGeneric(data)
        }

        /** Same as [trySend]. */
        @JvmStatic
        fun reportParameterized(api: ReportAPI, params: AnalyticsApiParams, data: ReportGenericData): Boolean =
            trySend(api, params, data)

        /** The parameters made of [pairs]. */
        @JvmStatic
        fun createParams(vararg pairs: Pair<String, *>): AnalyticsParams =
            AnalyticsParams(pairs.map { kotlin.Pair(it.first, it.second) })

        /** The parameters of the last report stored under [key], or null. */
        @JvmStatic
        fun getLastEvent(key: String): AnalyticsEvent? =
            PreferenceStore.getInstance(true).getString(key, null as String?)?.let { AnalyticsEvent(it) }
    }
}
