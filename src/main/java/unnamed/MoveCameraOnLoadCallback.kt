package unnamed

import com.google.android.gms.maps.model.LatLngBounds

/** Once the map has loaded, moves its camera to [bounds] (a move asked for while it was loading). */
class MoveCameraOnLoadCallback(
    @JvmField val fragment: LocationFragment,
    @JvmField val bounds: LatLngBounds
) : LocationMap.MapLoadedCallback {

    override fun onMapLoaded() {
        fragment.onMapLoaded()
        fragment.moveCameraToBounds(bounds)
    }
}
