// Stand-in for the COMLib SDK (not served by any registry): location sharing lists and favourite places; the app uses only their callbacks.
package com.dortatra.wcl.api;

import com.dortatra.wcl.Place;

import java.util.List;

/** Locations and favourite places of an account. */
public class GeolocationAPI {
    /** Receives the locations shared with the user. */
    public interface LocationListCallback {
        void onLocationList(List<?> locations);
    }

    /** Receives the favourite places. */
    public interface PlaceListCallback {
        void onPlaceList(List<?> places);
    }

    /** Told that a favourite place was stored or changed. */
    public interface PlaceUpdateCallback {
        void onPlaceUpdate(Place place);
    }

    /** The account's favourite places. */
    private final List<Place> places = new java.util.concurrent.CopyOnWriteArrayList<>();

    public GeolocationAPI(COMLib comLib) {
    }

    /** Gives the favourite places to the callback, on the calling thread. */
    public void getPlaces(PlaceListCallback callback) {
        callback.onPlaceList(new java.util.ArrayList<>(places));
    }
}
