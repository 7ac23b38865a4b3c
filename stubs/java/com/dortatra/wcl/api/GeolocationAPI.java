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

    /** The last location each participant shared, by group chat. */
    private final java.util.Map<com.dortatra.wcl.URI, List<com.dortatra.wcl.Location>> lastLocations =
            new java.util.concurrent.ConcurrentHashMap<>();

    private long nextPlaceId = 1;

    /** Gives the last locations the participants of {@code groupUri} shared to the callback, on the calling thread. */
    public void getLastLocations(com.dortatra.wcl.URI groupUri, LocationListCallback callback) {
        List<com.dortatra.wcl.Location> locations = lastLocations.get(groupUri);
        callback.onLocationList(locations == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(locations));
    }

    /** Keeps {@code location} as the last one its sender shared in {@code groupUri} (the network's part). */
    public void injectLastLocation(com.dortatra.wcl.URI groupUri, com.dortatra.wcl.Location location) {
        List<com.dortatra.wcl.Location> locations =
                lastLocations.computeIfAbsent(groupUri, key -> new java.util.concurrent.CopyOnWriteArrayList<>());
        locations.removeIf(old -> old.getFrom() != null && old.getFrom().equals(location.getFrom()));
        locations.add(location);
    }

    /**
     * Stores {@code place} as a favourite: a place with the id of a stored one replaces it, any
     * other gets a new id. The callback is told the stored place.
     */
    public synchronized void storePlace(Place place, PlaceUpdateCallback callback) {
        if (place.getId() > 0) {
            for (Place stored : places) {
                if (stored.getId() == place.getId()) {
                    places.remove(stored);
                    break;
                }
            }
        } else {
            place.setId(nextPlaceId++);
        }
        places.add(place);
        if (callback != null) {
            callback.onPlaceUpdate(place);
        }
    }

    /** Removes the favourite with the id of {@code place}. */
    public synchronized void removePlace(Place place) {
        for (Place stored : places) {
            if (stored.getId() == place.getId()) {
                places.remove(stored);
                return;
            }
        }
    }

    /** Gives the favourite places to the callback, on the calling thread. */
    public void getPlaces(PlaceListCallback callback) {
        callback.onPlaceList(new java.util.ArrayList<>(places));
    }
}
