package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Told how an attempt to get the device's current location ends: the location itself, or why
 * there is none (no provider, no permission, no fix, or a fix too coarse to use).
 */
public interface LocationRequestListener {

    /** No location provider is enabled. */
    void onNoLocationProvider();

    /** The current location was found. */
    void onCurrentLocationUpdated(@NonNull Location location);

    /** The location permission has to be granted first. */
    void onPermissionRequired();

    /** The providers are on but no location could be acquired. */
    void onAcquireLocationFailed();

    /** Only a coarse location is available; the user should improve the accuracy settings. */
    void onImproveLocationAccuracy();
}
