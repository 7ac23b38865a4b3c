/*
 * Sends a location or a place to a set of participants once a resolver delivers them, then reports
 * the broadcast to analytics. The location type extra decides which builder reads the bundle and
 * which broadcast API call is made.
 */
package unnamed;

import android.os.Bundle;

import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.HashSet;

public final class LocationBroadcastTask extends UriResolver.BaseListener {
    public final LocationHolder owner;
    public final Bundle extras;

    public LocationBroadcastTask(LocationHolder owner, Bundle extras) {
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    public final void onResolved(HashSet participants) {
        LocationHolder holder = this.owner;
        BroadcastCallback callback = new BroadcastCallback(holder);
        Bundle extras = this.extras;
        // A missing type extra yields -1, which falls to the place branch below, so only an
        // explicit 0 sends a plain location.
        int type = extras.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE")
                ? extras.getInt("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE")
                : -1;
        if (type == 0) {
            Location location = LocationUtils.locationFromBundle(extras);
            String log = "Sending location: participants= " + participants + " | lat=" + location.getLatitude() + " | lon=" + location.getLongitude() + " | precision=" + location.getPrecision() + " | location address=" + location.getAddress();
            AppLog.debug("LocationUtils", "sendLocationBroadcast", log);
            // Both branches give the same BroadcastCallback built from the owner holder.
            COMLibApp.comLibInstance().apis().broadcast().sendLocation(callback, participants, location);
        } else {
            Place place = LocationUtils.placeFromBundle(extras);
            String log = "Sending place: | name=" + place.getName() + " | lat=" + place.getLatitude() + " | lon=" + place.getLongitude() + " | location address=" + place.getAddress();
            AppLog.debug("LocationUtils", "sendLocationBroadcast", log);
            COMLibApp.comLibInstance().apis().broadcast().sendPlace(callback, participants, place);
        }

        // Reported after either send call, with the participant count as the size, e.g. 3 for
        // three resolved participants.
        ReportGenericData report = ReportBuilder.buildReport("broadcast", participants.size(), false, false);
        AnalyticsManager.getInstance().sendReport(report);
    }
}
