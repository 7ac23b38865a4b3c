package unnamed

import android.content.Context
import androidx.lifecycle.Observer

/**
 * Draws the location received in a chat (mode 3) as the focused marker of the location map, titled
 * with its name (else its address, else its coordinates), and centres the camera on it.
 */
class ReceivedLocationObserver(
    private val fragment: LocationFragment,
    private val context: Context
) : Observer<ReceivedLocationEntry?> {

    override fun onChanged(entry: ReceivedLocationEntry?) {
        val googleMap = fragment.getSafeGoogleMap() ?: return
        if (entry == null) return
        val position = entry.latLng
        val title = entry.getDisplayText(context)?.takeIf { it.isNotEmpty() }
            ?: entry.address?.takeIf { it.isNotEmpty() }
            ?: LocationUtils.formatCoordinates(position.latitude, position.longitude)
        val marker = googleMap.addMarker(MapMarkerOptions(title, position, entry.address))
        if (marker == null) {
            AppLog.error(fragment.logTag, "observeReceivedLocation.Observer", "Invalid marker")
            return
        }
        AppLog.debug(fragment.logTag, "observeReceivedLocation.Observer", "Showing received location. Title=[$title]")
        fragment.markers.forEach { it.remove() }
        fragment.setMarkers(listOf(marker))
        fragment.setCurrentFocusedMarker(marker)
        fragment.moveCamera(position, 15f, false)
    }
}
