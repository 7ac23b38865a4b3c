package unnamed

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Drives the map of a location picker: the picked location is marked and centred
 * ([selectLocation]); while [followMyLocation] is on, the map follows the user's position
 * instead.
 */
class MapController {

    /** The map, once it is ready. */
    var map: GoogleMap? = null
        set(value) {
            field = value
            pendingSelection?.let { selectLocation(it) }
        }

    /** The location picked, or null. */
    var selectedLocation: LatLng? = null
        private set

    /** Whether the map follows the user's position. */
    val followMyLocation: Boolean
        get() = following

    private var following = true

    private var marker: Marker? = null
    private var pendingSelection: LatLng? = null

    fun setFollowMyLocation(follow: Boolean) {
        following = follow
    }

    /** Marks [location] as the picked one and centres the map on it. */
    fun selectLocation(location: LatLng) {
        selectedLocation = location
        val googleMap = map
        if (googleMap == null) {
            pendingSelection = location
            return
        }
        pendingSelection = null
        marker?.remove()
        marker = googleMap.addMarker(MarkerOptions().position(location))
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(location))
    }

    /** The user's position moved to [location]: the map follows it while [followMyLocation] is on. */
    fun onMyLocationChanged(location: LatLng) {
        if (followMyLocation) {
            map?.animateCamera(CameraUpdateFactory.newLatLng(location))
        }
    }
}
