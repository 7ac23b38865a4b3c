package unnamed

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

    /** Moves the camera so that [bounds] fill the map, 150 pixels from its edges. */
    fun moveCameraToBounds(bounds: LatLngBounds) {
        getMapAsync { map -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150)) }
    }
}
