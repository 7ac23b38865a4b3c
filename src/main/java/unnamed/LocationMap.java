package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map of the location screen: the maps library's {@link GoogleMap}, with the calls the screen
 * makes on it. Markers are handed out as {@link MapMarker}s, camera updates are the ones of
 * {@link CameraUpdates} (see {@link LocationMapInitializer}).
 */
public final class LocationMap {

    /** Told about the drag of a draggable marker. */
    public interface MarkerDragListener {
        void onMarkerDragStart(@NonNull MapMarker marker);

        void onMarkerDrag(@NonNull MapMarker marker);

        void onMarkerDragEnd(@NonNull MapMarker marker);
    }

    /** Told when the map has finished drawing its tiles. */
    public interface MapLoadedCallback {
        void onMapLoaded();
    }

    /** Told why the camera starts to move (1: a gesture of the user). */
    public interface CameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    @NonNull
    private final GoogleMap map;

    @NonNull
    private final Delegate delegate;

    public LocationMap(@NonNull GoogleMap map) {
        this.map = map;
        this.delegate = new Delegate(map);
    }

    /** The map of the maps library. */
    @NonNull
    public GoogleMap getMap() {
        return map;
    }

    /** The calls made on the map view itself (padding, indoor picker, marker and window listeners). */
    @NonNull
    public Delegate getDelegate() {
        return delegate;
    }

    /** Adds a marker made of {@code options}; null when the map gives none. */
    @Nullable
    public MapMarker addMarker(@NonNull MapMarkerOptions options) {
        Marker marker = map.addMarker(options.toMarkerOptions());
        return marker == null ? null : new MapMarker(marker);
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    /** Animates the camera with {@code update}, made by {@link CameraUpdates}. */
    public void animateCamera(@NonNull ResultProvider update) {
        map.animateCamera(toCameraUpdate(update));
    }

    /** Moves the camera at once with {@code update}, made by {@link CameraUpdates}. */
    public void moveCamera(@NonNull ResultProvider update) {
        map.moveCamera(toCameraUpdate(update));
    }

    /** One of the map types of the maps library (1 normal, 2 satellite, 4 hybrid). */
    public void setMapType(int type) {
        map.setMapType(type);
    }

    public void setOnMapLoadedCallback(@Nullable final MapLoadedCallback callback) {
        map.setOnMapLoadedCallback(callback == null ? null : callback::onMapLoaded);
    }

    @NonNull
    public MapUiSettings getUiSettings() {
        return new MapUiSettings(map.getUiSettings());
    }

    public void setInfoWindowAdapter(@Nullable GoogleMap.InfoWindowAdapter adapter) {
        map.setInfoWindowAdapter(adapter);
    }

    public void setOnCameraIdleListener(@Nullable GoogleMap.OnCameraIdleListener listener) {
        map.setOnCameraIdleListener(listener);
    }

    public void setOnCameraMoveStartedListener(@Nullable final CameraMoveStartedListener listener) {
        map.setOnCameraMoveStartedListener(listener == null ? null : listener::onCameraMoveStarted);
    }

    public void setOnMapClickListener(@Nullable GoogleMap.OnMapClickListener listener) {
        map.setOnMapClickListener(listener);
    }

    /** The camera update a {@link ResultProvider} of {@link CameraUpdates} holds. */
    @NonNull
    static CameraUpdate toCameraUpdate(@NonNull ResultProvider update) {
        return ((LocationMapInitializer.CameraUpdateHandle) update.getResult()).getUpdate();
    }

    /** The map view's own settings: padding, indoor level picker and listeners of markers. */
    public static final class Delegate {
        private final GoogleMap map;

        Delegate(GoogleMap map) {
            this.map = map;
        }

        /**
         * Keeps the map's controls and trademark {@code top} pixels from the top (under the
         * toolbar) and {@code bottom} pixels from the bottom (over the panels).
         */
        public void setPadding(int top, int bottom) {
            map.setPadding(0, top, 0, bottom);
        }

        public void disableIndoorLevelPicker() {
            map.getUiSettings().setIndoorLevelPickerEnabled(false);
        }

        public void setOnMarkerDragListener(@Nullable GoogleMap.OnMarkerDragListener listener) {
            map.setOnMarkerDragListener(listener);
        }

        public void setOnInfoWindowClickListener(@Nullable GoogleMap.OnInfoWindowClickListener listener) {
            map.setOnInfoWindowClickListener(listener);
        }
    }

    /** The user interface settings of the map. */
    public static final class MapUiSettings {
        private final UiSettings settings;
        private final SettingsDelegate delegate;

        MapUiSettings(UiSettings settings) {
            this.settings = settings;
            this.delegate = new SettingsDelegate(settings);
        }

        @NonNull
        public UiSettings getSettings() {
            return settings;
        }

        @NonNull
        public SettingsDelegate getDelegate() {
            return delegate;
        }
    }

    /** Turns the map's controls and gestures on and off. */
    public static final class SettingsDelegate {
        private final UiSettings settings;

        SettingsDelegate(UiSettings settings) {
            this.settings = settings;
        }

        public void setZoomControlsEnabled(boolean enabled) {
            settings.setZoomControlsEnabled(enabled);
        }

        public void disableCompass() {
            settings.setCompassEnabled(false);
        }

        public void disableMapToolbar() {
            settings.setMapToolbarEnabled(false);
        }

        public void setRotateGesturesEnabled(boolean enabled) {
            settings.setRotateGesturesEnabled(enabled);
        }
    }
}
