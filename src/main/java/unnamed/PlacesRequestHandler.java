/*
 * Declares the place operations: text search with an optional type filter, query suggestions,
 * place selection, nearby and location-based searches, photo and image loading, listener
 * registration and clear. Every method returns void, so results arrive only through the callback
 * arguments or the registered listeners.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;

/**
 * Interface for Places
 */
public interface PlacesRequestHandler {

    /**
     * typeFilter may be null, and success and failure are reported through separate callbacks.
     */
    void searchPlaces(@NonNullArg String query, @NullableArg TypeFilter typeFilter, @NonNullArg SearchSuccessCallback onSearchSuccessful, @NonNullArg SearchFailureCallback onSearchFailure);

    void requestSuggestions(@NonNullArg String query, @NonNullArg SuggestionsProvider.Callback callback);

    void onPlaceSelected(@NonNullArg Place place, @NonNullArg PlaceSelectionCallback callback);

    void setResultListener(@NonNullArg PlacesResultListener resultListener);

    void searchNearby(@NonNullArg LatLng currentLatLng, @NonNullArg NearbySearchCallback callback);

    void searchNearLocation(@NonNullArg Location location, @NonNullArg LocationSearchCallback callback);

    void fetchPhotos(@NonNullArg Place place, @NonNullArg ChatPictureCallbacks callback);

    void loadImage(@NonNullArg URI uri, @NonNullArg CallbackAdapter callback);

    void setPlaceListener(@NonNullArg ImageResult callback);

    void clear();
}
