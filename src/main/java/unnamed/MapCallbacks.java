package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Callback interfaces for user gestures on the map.
 */
public final class MapCallbacks {

    private MapCallbacks() {
    }

    /**
     * Told when the user long-presses the map, with the pressed point.
     */
    public interface LongClickListener {
        void onMapLongClick(LatLng point);
    }

    /**
     * Told when the user asks the shown content to be refreshed.
     */
    public interface RefreshCallback {
        void onRefresh();
    }
}
