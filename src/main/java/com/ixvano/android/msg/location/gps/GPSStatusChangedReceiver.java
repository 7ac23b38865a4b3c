package com.ixvano.android.msg.location.gps;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.SafeBroadcastReceiver;

import unnamed.GpsStateListener;
import unnamed.AppLog;

/**
 * Broadcast receiver for actions regarding turn on/off gps provider
 */
public class GPSStatusChangedReceiver extends SafeBroadcastReceiver {
    /**
     * Tag passed to AppLog for this receiver's debug output.
     */
    private static final String TAG = "GPSStatusChangedReceiver";

    /**
     * Listener notified about location provider state changes.
     */
    public static GpsStateListener listener;

    @Override
    public final void onValidIntentReceived(@Nullable final Context context, @NonNull final Intent intent) {
        // Filter and Handle location update action event
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            // Other broadcasts reaching this receiver are ignored by the action check above.
            AppLog.debug(TAG, "onValidIntentReceived", "onReceive. Gps status changed");

            // If no listener to send the update. Nothing to do... so leave gracefully.
            if (listener == null) {
                // The static listener may be cleared at any time; without one there is nobody to
                // notify.
                return;
            }
            LocationManager locationManager = null;
            if (context != null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // Either GPS or network counts as enabled; a null context or missing service reports
            // disabled.
            if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                // Provider is enabled
                listener.onProvidersEnabled();
            } else {
                // Provider disabled
                listener.onProvidersDisabled();
            }
        }
    }
}
