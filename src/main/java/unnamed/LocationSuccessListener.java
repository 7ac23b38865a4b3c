/*
 * Runs after the location settings check succeeds and starts location updates for the fetcher. The
 * API client and the fused location client are held weakly, so either may be gone by then. In that
 * case an error is logged and nothing is requested. Updates use the stored request and the
 * fetcher's location callback.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import java.lang.ref.WeakReference;

public final class LocationSuccessListener implements OnSuccessListener {
    public final WeakReference apiClientRef;
    public final LocationFetcher finder;
    public final LocationRequest locationRequest;
    public final WeakReference locationClientRef;

    public LocationSuccessListener(LocationFetcher locationFetcher, WeakReference apiClientReference, WeakReference locationClientReference, LocationRequest request) {
        finder = locationFetcher;
        apiClientRef = apiClientReference;
        locationClientRef = locationClientReference;
        locationRequest = request;
    }

    @Override
    public final void onSuccess(Object result) {
        LocationSettingsResponse settingsResult = (LocationSettingsResponse) result;
        finder.getClass();
        GoogleApiClient apiClient = (GoogleApiClient) apiClientRef.get();
        FusedLocationProviderClient locationClient = (FusedLocationProviderClient) locationClientRef.get();
        if (apiClient == null || locationClient == null) {
            AppLog.error("CurrentLocationFinder", "onConnected.addOnSuccessListener", "GoogleApiClient and/or FusedLocationProviderClient references are not valid.");
        } else if (apiClient.isConnected()) {
            locationClient.requestLocationUpdates(locationRequest, finder.locationCallback, null);
        }
    }
}
