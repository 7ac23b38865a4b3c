/*
 * History item for a shared location. It is built from a Location and keeps that location's id and
 * history timestamp. It reports itself under history type 16384, sets its ticker from a localized
 * string when the title changes, and writes its state to JSON for restoring.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.WmcApplication;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationHistoryItem extends HistoryItem {
    public final int historyId;

    public LocationHistoryItem(int itemId, @NonNull Location location) {
        super(5, itemId, location.getPeer());
        this.historyId = location.getId();
        location.getLatitude();
        location.getLongitude();
        // The item's timestamp is the location's history time in milliseconds.
        setTimeStamp(location.getHistoryTimestamp().getTime());
    }

    @Override // unnamed.HistoryItem
    @Nullable
    public final HistoryID getHistoryId() {
        // A new HistoryID is built on every call, with the same type and id that getJsonForRestore
        // writes.
        return new HistoryID(16384, this.historyId);
    }

    @Override // unnamed.HistoryItem
    public final void updateTitle(String title) {
        setTitle(title);
        boolean initialized = WmcApplication.initialized;
        // The new title is passed as the format argument of the location notification string.
        setTicker(COMLibApp.getContext()
                .getString(com.ixvano.android.msg.R.string.notification_text_joyn_location, title));
    }

    @Override // unnamed.HistoryItem
    @Nullable
    public final JSONObject getJsonForRestore() {
        JSONObject jSONObject = new JSONObject();
        // On JSONException the error is logged wrapped in an IllegalStateException and null is
        // returned, so a caller never receives a partly filled object.
        try {
            jSONObject.put("history_type", 16384);
            jSONObject.put("history_id", this.historyId);
            jSONObject.put("numbers", getNumber());
            jSONObject.put("timestamp", getTimeStamp());
            jSONObject.put("alert_timestamp", this.alertTimestamp);
            jSONObject.put("is_bot", ChatbotUtils.isBot(this.peer));
            jSONObject.put("messages", getMessages());
            return jSONObject;
        } catch (JSONException e) {
            Logger2.logException(new IllegalStateException("getJsonForRestore error", e));
            return null;
        }
    }
}
