package unnamed

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * The user's current [location], its [address] once resolved and the factory of its marker;
 * [isPanelClick] when the user picked it in the sliding panel, [focusRequested] when it is to be
 * focused.
 */
class CurrentLocationState(
    val location: Location,
    var address: String?,
    var markerFactory: MarkerOptionsFactory?
) {
    var isPanelClick: Boolean = false

    var focusRequested: Boolean = false
        set(value) {
            field = value
            if (value) isPanelClick = true
        }

    val latLng: LatLng
        get() = LatLng(location.latitude, location.longitude)
}
