/*
 * Builds the presence block of a chat details screen for the peer URI in a ChatDetailsRequest: a
 * location line and a mood line. Presence data comes from the presence manager, and without it the
 * whole block is hidden. For the location line, a cached address for the coordinates is shown
 * straight away. If there is none, an asynchronous lookup starts with an AddressResolvedCallback
 * that holds the location TextView, and this method then sets neither that view's text nor its
 * visibility. The mood is shown in quotes, or hidden when it is empty.
 */
package com.ixvano.android.msg.chats.ui.chatdetails.settings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.location.LocationManager;
import com.ixvano.android.msg.location.db.LocationAddress;
import com.ixvano.android.msg.presence.PresenceManager;
import com.dortatra.wcl.Geolocation;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import unnamed.AddressFormatter;
import unnamed.AddressResolvedCallback;
import unnamed.ChatDetailsRequest;
import unnamed.CustomLayoutRequest;
import unnamed.LocationManagerImpl;
import unnamed.PresenceListenerRegistry;
import unnamed.RuntimeAnnotation;
import unnamed.SettingProvider;

/**
 * The type Presence info setting provider.
 *
 */
@RuntimeAnnotation
public class PresenceInfoSettingProvider extends SettingProvider {
    public final Fragment fragment;

    /**
     * Instantiates a new Presence info setting provider.
     *
     * @param fragment the fragment
     */
    @RuntimeAnnotation
    public PresenceInfoSettingProvider(final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View createView(final ViewGroup parent, final CustomLayoutRequest request) {
        final View view = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.chat_details_presence_info, parent, false);
        
        // The cast assumes a ChatDetailsRequest; any other request type throws ClassCastException.
        final ChatDetailsRequest chatDetailsRequest = (ChatDetailsRequest) request;
        final URI uri = chatDetailsRequest.uri;
        
        final PresenceData presenceData = ((PresenceListenerRegistry) PresenceManager.getInstance())
                .getPresenceData(uri);
        // Without presence data the whole view is hidden but still returned, so the caller always
        // gets a view to place.
        if (presenceData == null) {
            view.setVisibility(View.GONE);
        } else {
            final TextView locationView = view.findViewById(R.id.tv_location);
            final Geolocation geolocation = presenceData.getLocation();
            // An invalid geolocation hides only the location line; the mood line is still handled
            // below.
            if (!geolocation.isValid()) {
                locationView.setVisibility(View.GONE);
            } else {
                final LocationManagerImpl locationManager = (LocationManagerImpl) LocationManager
                        .getInstance();
                final LocationAddress locationAddress = locationManager
                        .getCachedAddress(geolocation.getLatitude(), geolocation.getLongitude());
                // A cached address is formatted from country and locality. An empty result hides
                // the line, so no blank row shows.
                if (locationAddress != null) {
                    final String locationString = AddressFormatter
                            .format(locationAddress.country, locationAddress.locality);
                    if (TextUtils.isEmpty(locationString)) {
                        locationView.setVisibility(View.GONE);
                    } else {
                        locationView.setVisibility(View.VISIBLE);
                        locationView.setText(locationString);
                    }
                } else {
                    // On a cache miss the same coordinates are passed to resolveAddress. The
                    // callback holds both this provider and locationView, so the line can be
                    // filled in after createView returns.
                    final LocationManagerImpl resolvingLocationManager = (LocationManagerImpl) LocationManager
                            .getInstance();
                    final double latitude = geolocation.getLatitude();
                    final double longitude = geolocation.getLongitude();
                    final AddressResolvedCallback callback = new AddressResolvedCallback(this, locationView);
                    resolvingLocationManager.resolveAddress(latitude, longitude, callback);
                }
            }
            final TextView moodView = view.findViewById(R.id.tv_mood);
            final String mood = presenceData.getMood();
            // An empty or null mood hides the line.
            if (TextUtils.isEmpty(mood)) {
                moodView.setVisibility(View.GONE);
            } else {
                moodView.setVisibility(View.VISIBLE);
                // The mood is wrapped in literal double quotes; for example, a mood of Busy
                // displays as "Busy".
                moodView.setText("\"" + mood + "\"");
            }
        }
        return view;
    }
}
