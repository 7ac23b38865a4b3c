package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * A location found on the map (a search result or a picked point): its title and coordinates.
 */
open class LocationResult(
    /** Text shown for the location, e.g. in its map popup. */
    open val title: String?,
    /** Coordinates of the location, matched exactly against marker positions. */
    open val latLng: LatLng?
)
