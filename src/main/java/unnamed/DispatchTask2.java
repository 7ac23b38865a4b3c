/*
 * Performs one of two jobs chosen by kind, casting target, payload and extra to types that depend
 * on that kind. Kind 0 sends an analytics report through the report API. If the API is disabled or
 * the send fails, it keeps the params and report in the manager's LRU cache keyed by the report's
 * string form. Any other kind passes a file transfer's per-participant states to a
 * ParticipantStateHandler under the given history id.
 */
package unnamed;

import androidx.collection.LruCache;
import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ReportAPI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.Map;

public final class DispatchTask2 implements Runnable {

    public final Object target;

    /**
     * 0 selects the report job; every other value selects the participant state update.
     */
    public final int kind;
    public final Object payload;
    public final Object extra;


    public DispatchTask2(Object target, Object payload, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    private static final String TAG = "AnalyticsManagerImpl";
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AnalyticsManagerImpl manager = (AnalyticsManagerImpl) target;
                manager.getClass();
                ReportAPI reportAPI = COMLibApp.comLibInstance().apis().report();
                boolean apiEnabled = reportAPI.isEnabled();
                AnalyticsApiParams params = (AnalyticsApiParams) payload;
                ReportGenericData reportGenericData = (ReportGenericData) extra;
                // trySend is not called when the API is disabled, and both cases lead to caching.
                if (!apiEnabled || !AnalyticsManagerImpl.trySend(reportAPI, params, reportGenericData)) {
                    String reportGenericDataDescription = reportGenericData.getDescription();
                    String urlKey = params.urlKey;
                    LruCache cache = manager.reportCache;
                    AppLog.debug(TAG, "report.runnable", "Scheduling report! Description = " + reportGenericDataDescription + ", url=" + urlKey + ", cache size = " + cache.size());
                    Pair pair = new Pair<AnalyticsApiParams, ReportGenericData>(params, reportGenericData);
                    // A report whose string form matches an earlier cached one replaces it, and
                    // the LRU cache can evict the least recently used entries.
                    cache.put(reportGenericData.toString(), pair);
                }
                break;
            }
            default: {
                ParticipantStateHandler dispatcher = (ParticipantStateHandler) target;
                dispatcher.getClass();
                FileTransferInfo fileTransferInfo = (FileTransferInfo) payload;
                Map<URI, FileTransferInfo.ParticipantState> participantsStates = fileTransferInfo.getParticipantsStates();
                dispatcher.updateStates((HistoryID) extra, participantsStates);
                break;
            }
        }
    }
}
