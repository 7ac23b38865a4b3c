package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * A tap on the info window of a marker of the location map: the marker becomes the focused one and
 * its location is sent, as with the send action, unless the screen offers no send action.
 */
class InfoWindowClickHandler(private val fragment: LocationFragment) : GoogleMap.OnInfoWindowClickListener {

    override fun onInfoWindowClick(marker: Marker) {
        val clicked = MapMarker(marker)
        AppLog.debug(fragment.logTag, "onInfoWindowClick", MarkerDebug.describe(clicked))
        if (fragment.params.hideSendAction) return
        if (fragment.focusedMarker != clicked) {
            fragment.setCurrentFocusedMarker(clicked)
        }
        fragment.shareFocusedLocation()
    }
}
