/*
 * Receives the outcome of a location request made to start a shared map session. A current
 * location becomes a GeoURI stored on the manager and is then sent with the target URI to start
 * the session. Each failure path logs, shows feedback on the fragment only when a handler is
 * present and its fragment is usable, and stops the progress tracker. A permission request instead
 * asks the current activity for fine location and leaves the tracker running.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;

public final class SharedMapSessionCallback implements LocationRequestListener {
    public final SharedSketchAndMapManager manager;
    public final LocationErrorListener fragmentRef;
    public final SessionListener listener;
    public final LocationFetcher progressTracker;
    public final URI uri;

    /**
     * Stores the handler and listener as their interface types; the callbacks cast them back to
     * the concrete types passed here.
     */
    public SharedMapSessionCallback(SharedSketchAndMapManager manager, SharedSessionFragment.LocationErrorHandler fragmentRef, LocationFetcher fetcher, CallSessionListener listener, URI uri) {
        this.manager = manager;
        this.fragmentRef = fragmentRef;
        this.progressTracker = fetcher;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    @UiThread
    public final void onNoLocationProvider() {
        AppLog.error("SharedSketchAndMapManager", "startSharedMapSession.onNoLocationProvider", "No location provider. Unable to start shared session");
        LocationErrorListener errorListener = this.fragmentRef;
        if (errorListener != null) {
            // The error handler is used only to reach its outer SharedSessionFragment, where the
            // dialog is shown.
            SharedSessionFragment fragment = ((SharedSessionFragment.LocationErrorHandler) errorListener).outer;
            if (ActivityStateChecker.isFragmentUsable(fragment)) {
                LocationUtils.showLocationNotEnabledDialog(fragment);
            }
        }

        // Called whether or not a dialog was shown, so progress ends on this failure.
        progressTracker.finish();
    }

    @Override
    @UiThread
    public final void onCurrentLocationUpdated(@NonNull Location location) {
        AppLog.debug("SharedSketchAndMapManager", "startSharedMapSession.onCurrentLocationUpdated", IntentDescriber.describe(location));
        progressTracker.finish();

        GeoURI uri = new GeoURI(location.getLatitude(), location.getLongitude());
        SharedSketchAndMapManager mgr = this.manager;
        // The location is saved on the manager before the start call, which reads it back from
        // mgr.sharedLocation.
        mgr.sharedLocation = uri;

        EnrichedCallingProvider.getApi().startSharedMap(
                new SharedMapStartCallback(this, (CallSessionListener) this.listener),
                this.uri, mgr.sharedLocation);
    }

    @Override
    @UiThread
    public final void onPermissionRequired() {
        BaseActivity activity = BaseActivity.currentActivity;
        AppLog.debug("SharedSketchAndMapManager", "startSharedMapSession.onPermissionRequired", "currentActivity=" + activity);
        if (ActivityStateChecker.isActivityUsable(activity)) {
            // Request code 56 is the value passed with the fine location permission request; the
            // progress tracker is not finished here.
            PermissionHelper.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 56);
        }
    }

    @Override
    @UiThread
    public final void onAcquireLocationFailed() {
        AppLog.error("SharedSketchAndMapManager", "startSharedMapSession.onAcquireLocationFailed", "Acquire location failed. Unable to start shared session");
        LocationErrorListener errorListener = this.fragmentRef;
        if (errorListener != null) {
            Fragment fragment = ((SharedSessionFragment.LocationErrorHandler) errorListener).outer;
            if (ActivityStateChecker.isFragmentUsable(fragment)) {
                // A short snackbar on the fragment's view is the only feedback for a failed
                // acquisition.
                Snackbar.make(fragment.getView(), R.string.location_unable_acquire_address, Snackbar.LENGTH_SHORT).show();
            }
        }

        progressTracker.finish();
    }

    @Override
    @UiThread
    public final void onImproveLocationAccuracy() {
        AppLog.error("SharedSketchAndMapManager", "startSharedMapSession.onImproveLocationAccuracy", "Improve location accuracy. Unable to start shared session");
        LocationErrorListener errorListener = this.fragmentRef;
        if (errorListener != null) {
            SharedSessionFragment fragment = ((SharedSessionFragment.LocationErrorHandler) errorListener).outer;
            if (ActivityStateChecker.isFragmentUsable(fragment)) {
                // Asks the user to improve the location provider, then progress is ended below.
                LocationUtils.showImproveProviderDialog(fragment);
            }
        }

        progressTracker.finish();
    }
}
