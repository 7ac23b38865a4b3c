/*
 * Builds map marker info from a place's name, address and coordinates, with type fixed at 3.
 */
package unnamed

import com.google.android.libraries.places.api.model.Place

class PlaceListItem(place: Place) : MapMarkerInfo(place.name, place.address, place.latLng, null) {
    override val type: Int = 3
}
