/*
 * Shows a Place on the host fragment through showPlace, passing its coordinates and its name
 * (empty if null), and returns showPlace's result.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.Place

class PlaceLatLngLambda(hostFragment: PlaceDetailFragment) :
    Function1<Place, Any?> {
    private val owner: PlaceDetailFragment = hostFragment
    override fun invoke(place: Place): Any? {
        val latLng = LatLng(place.latitude, place.longitude)
        return owner.showPlace(latLng, UiText(place.name.orEmpty()), 2, false)
    }
}
