package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker on the map of the location screen ({@link LocationMap}): the maps library's
 * {@link Marker}, with the calls the screen makes on it. Two of them are equal when they are the
 * same marker of the map.
 */
public final class MapMarker {

    @NonNull
    private final Marker marker;

    @NonNull
    private final Delegate delegate;

    public MapMarker(@NonNull Marker marker) {
        this.marker = marker;
        this.delegate = new Delegate(marker);
    }

    /** The marker of the maps library. */
    @NonNull
    public Marker getMarker() {
        return marker;
    }

    /** The calls made on the marker itself (its info window and snippet). */
    @NonNull
    public Delegate getDelegate() {
        return delegate;
    }

    @NonNull
    public LatLng getPosition() {
        return marker.getPosition();
    }

    @Nullable
    public String getTitle() {
        return marker.getTitle();
    }

    @Nullable
    public String getSnippet() {
        return marker.getSnippet();
    }

    public void remove() {
        marker.remove();
    }

    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MapMarker && marker.equals(((MapMarker) other).marker);
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "MapMarker(title=" + marker.getTitle() + ", position=" + marker.getPosition() + ")";
    }

    /** The info window and snippet of a marker. */
    public static final class Delegate {
        private final Marker marker;

        Delegate(Marker marker) {
            this.marker = marker;
        }

        public boolean isInfoWindowShown() {
            return marker.isInfoWindowShown();
        }

        public void setSnippet(@Nullable String snippet) {
            marker.setSnippet(snippet);
        }

        public void showInfoWindow() {
            marker.showInfoWindow();
        }
    }
}
