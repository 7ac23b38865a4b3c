package unnamed

import com.ixvano.android.msg.location.db.LocationAddress

/**
 * Resolves locations to addresses: at once from the addresses found before, or without blocking
 * the caller.
 */
interface LocationGeocoder {

    /** The address of the place at [latitude], [longitude] when it was found before, or null. */
    fun reverseGeocode(latitude: Double, longitude: Double): LocationAddress?

    /**
     * Resolves [latitude], [longitude] and tells [listener] the street, city and country (nulls
     * when no address was found); the listener may be called on another thread.
     */
    fun reverseGeocodeAsync(latitude: Double, longitude: Double, listener: LocationResultListener)
}
