package unnamed

import com.google.android.gms.maps.model.LatLng

/** The map of one place: the place is marked and centred, and its name is the screen's title. */
class PlaceDetailFragment : LocationPickerFragment() {

    /**
     * Shows the place [name] at [position]; [markerType] is the kind of place (only logged), and
     * [followMyLocation] whether the map goes on following the user afterwards.
     */
    fun showPlace(position: LatLng, name: UiText, markerType: Int, followMyLocation: Boolean) {
        AppLog.debug(logTag, "showPlace", "position=$position | type=$markerType")
        getMapController().setFollowMyLocation(followMyLocation)
        getMapController().selectLocation(position)
        val context = context ?: return
        activity?.title = name.getText(context)
    }
}
