package unnamed

import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds

/** The map of the location screen: it knows whether its map has finished loading and moves its camera. */
class LocationMapFragment : SupportMapFragment() {

    /** Whether the map finished loading (its tiles are drawn). */
    var mapLoaded = false

    /** The map finished loading. */
    fun onMapLoaded() {
        mapLoaded = true
    }

    /** The view that shows the map, once created. */
    val mapView: View?
        get() = view

    /** The same view as the frame that holds the map, once created. */
    val mapContainer: FrameLayout?
        get() = view as? FrameLayout

    /** Gets the map; [listener] is told once it is ready. */
    fun loadMapAsync(listener: MapReadyListener) {
        getMapAsync { map -> listener.onMapReady(LocationMap(map)) }
    }

    /** Moves the camera so that [bounds] fill the map, 150 pixels from its edges. */
    fun moveCameraToBounds(bounds: LatLngBounds) {
        getMapAsync { map -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150)) }
    }
}
