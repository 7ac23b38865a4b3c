package unnamed;

/**
 * Listener interfaces for map events that are delivered through binder callback stubs.
 */
public final class MapListeners {

    private MapListeners() {
    }

    /**
     * Told once the map has finished loading and rendering.
     */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * Told when the camera stops moving.
     */
    public interface CameraIdleListener {
        void onCameraIdle();
    }
}
