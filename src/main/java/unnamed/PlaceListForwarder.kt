/*
 * Passes each place list from the geolocation callback to owner as ManagedPlace items.
 */
package unnamed

import com.dortatra.wcl.api.GeolocationAPI

class PlaceListForwarder(val owner: PlaceListOwner) : GeolocationAPI.PlaceListCallback {
	override fun onPlaceList(list: List<*>) {
		owner.updatePlaces(list as List<ManagedPlace>)
	}
}
