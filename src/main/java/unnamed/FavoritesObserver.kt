package unnamed

import androidx.lifecycle.Observer
import com.dortatra.wcl.Place
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Draws the favourite places (mode 1) as markers of the location map, titled as the sliding panel
 * names them, replacing the ones drawn before, and moves the camera so that all of them show.
 */
class FavoritesObserver(private val fragment: LocationFragment) : Observer<List<Place>> {

    override fun onChanged(places: List<Place>) {
        val googleMap = fragment.getSafeGoogleMap() ?: return
        val context = fragment.context ?: return

        val focused = fragment.focusedMarker
        for (old in fragment.markers) {
            if (old == focused) fragment.focusedMarker = null
            old.remove()
        }

        val newMarkers = ArrayList<MapMarker>()
        val bounds = LatLngBounds.Builder()
        for (place in places) {
            val position = LatLng(place.latitude, place.longitude)
            val title = MapEntryTextConverter.convert(MapEntryFavoriteLocation(place)).getText(context).toString()
            val marker = googleMap.addMarker(MapMarkerOptions(title, position, place.address)) ?: continue
            newMarkers.add(marker)
            bounds.include(position)
        }
        fragment.setMarkers(newMarkers)
        AppLog.debug(fragment.logTag, "observeFavorites.Observer", "Showing ${newMarkers.size} favorite locations.")

        if (fragment.focusedMarker == null) fragment.updateSendButtons(false)
        when (newMarkers.size) {
            0 -> Unit
            1 -> fragment.moveCamera(newMarkers[0].position, 15f, false)
            else -> fragment.moveCameraToBounds(bounds.build())
        }
    }
}
