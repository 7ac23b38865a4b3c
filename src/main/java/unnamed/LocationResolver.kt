package unnamed

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.LatLng

/**
 * Resolves places of the location screen to their addresses through the app's geocoder
 * ([LocationManagerImpl]); the [LocationCallback] is told the address (null when none was found)
 * on the main thread.
 */
class LocationResolver(private val geocoder: LocationGeocoder = LocationManagerImpl.shared) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Resolves [location]; a null location resolves to no address. */
    fun resolve(location: Location?, callback: LocationCallback) {
        if (location == null) {
            callback.onLocationResolved(null, null, null)
            return
        }
        resolve(LatLng(location.latitude, location.longitude), callback)
    }

    fun resolve(position: LatLng, callback: LocationCallback) {
        geocoder.reverseGeocodeAsync(position.latitude, position.longitude, object : LocationResultListener {
            override fun onLocationResult(street: String?, city: String?, country: String?) {
                val address = listOfNotNull(street, city, country).filter { it.isNotBlank() }.joinToString(", ")
                mainHandler.post { callback.onLocationResolved(address.ifEmpty { null }, null, null) }
            }
        })
    }
}
