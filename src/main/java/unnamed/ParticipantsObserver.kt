package unnamed

import android.content.Context
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Draws the last locations of a group's participants (mode 4) as markers of the location map,
 * each with the participant's name and avatar pin, replacing the ones drawn before; the selected
 * one is focused, and the camera shows all of them.
 */
class ParticipantsObserver(
    private val fragment: LocationFragment,
    private val context: Context
) : Observer<List<LocationEntry>> {

    override fun onChanged(entries: List<LocationEntry>) {
        val googleMap = fragment.getSafeGoogleMap() ?: return

        fragment.markers.forEach { it.remove() }
        val newMarkers = ArrayList<MapMarker>()
        val bounds = LatLngBounds.Builder()
        var selected: MapMarker? = null
        for (entry in entries) {
            val data = entry.marker
            val title = data.title.getText(context).toString()
            val marker = googleMap.addMarker(MapMarkerOptions(title, data.latLng, null, data.icon)) ?: continue
            newMarkers.add(marker)
            bounds.include(data.latLng)
            if (data.selected) selected = marker
        }
        fragment.setMarkers(newMarkers)
        AppLog.debug(fragment.logTag, "observeParticipants.Observer", "Showing ${newMarkers.size} participants.")

        selected?.let { fragment.setCurrentFocusedMarker(it) }
        when (newMarkers.size) {
            0 -> Unit
            1 -> fragment.moveCamera(newMarkers[0].position, 15f, false)
            else -> fragment.moveCameraToBounds(bounds.build())
        }
    }
}
