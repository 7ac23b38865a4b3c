/*
 * Location callback that wraps the latitude, longitude, country code and the stored geolocation in
 * a runnable. It posts that runnable to the profile edit fragment's UI thread.
 */
package unnamed;

import com.dortatra.wcl.Geolocation;

public final class GeolocationCallback implements LocationResultListener {

    public final ProfileEditFragment owner;
    public final Geolocation geolocation;

    public GeolocationCallback(ProfileEditFragment owner, Geolocation geolocation) {
        this.owner = owner;
        this.geolocation = geolocation;
    }

    @Override
    public final void onLocationResult(String lat, String lon, String countryCode) {
        ProfileEditFragment fragment = this.owner;
        fragment.postToUi(new LocationResultRunnable(fragment, this.geolocation, lat, lon, countryCode));
    }
}
