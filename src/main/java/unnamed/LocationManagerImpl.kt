package unnamed

import android.location.Geocoder
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.location.LocationManager
import com.ixvano.android.msg.location.db.LocationAddress
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The addresses of places: found by the device's geocoder off the main thread and kept, by
 * position (to about 100 m), in the LOCATION_ADDRESS table (and in memory for the process).
 */
class LocationManagerImpl private constructor() : LocationManager(), LocationGeocoder {

    /** Told the address of a place, or null when none was found. */
    fun interface AddressListener {
        fun onAddressResolved(address: LocationAddress?)
    }

    private val cache = ConcurrentHashMap<String, LocationAddress>()
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "LocationAddresses").apply { isDaemon = true }
    }

    /** The address of the place at [latitude], [longitude] found before, or null. */
    fun getCachedAddress(latitude: Double, longitude: Double): LocationAddress? {
        val id = key(latitude, longitude)
        return cache[id] ?: readStored(id)?.also { cache[id] = it }
    }

    /** The stored row of the place [id], or null. */
    private fun readStored(id: String): LocationAddress? =
        WmcDatabase.getInstance().query("SELECT * FROM LOCATION_ADDRESS WHERE ID = ?", arrayOf<Any>(id)).use { cursor ->
            if (!cursor.moveToFirst()) {
                return null
            }
            LocationAddress().apply {
                this.id = id
                timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("TIMESTAMP"))
                address = cursor.getString(cursor.getColumnIndexOrThrow("ADDRESS"))
                locality = cursor.getString(cursor.getColumnIndexOrThrow("LOCALITY"))
                country = cursor.getString(cursor.getColumnIndexOrThrow("COUNTRY"))
            }
        }

    /** Finds the address of the place, then tells [listener] (off the main thread). */
    fun requestAddress(latitude: Double, longitude: Double, listener: AddressListener) {
        getCachedAddress(latitude, longitude)?.let {
            listener.onAddressResolved(it)
            return
        }
        executor.execute { listener.onAddressResolved(geocode(latitude, longitude)) }
    }

    /** The same as [requestAddress]. */
    fun resolveAddress(latitude: Double, longitude: Double, listener: AddressListener) =
        requestAddress(latitude, longitude, listener)

    /** Finds the address of the place and tells [handler] its locality and country. */
    fun resolveAddress(latitude: Double, longitude: Double, handler: EventHandler) =
        requestAddress(latitude, longitude) { address -> handler.onAddressResolved(address?.locality, address?.country) }

    /** The address found before for the place (see [getCachedAddress]). */
    override fun reverseGeocode(latitude: Double, longitude: Double): LocationAddress? =
        getCachedAddress(latitude, longitude)

    /** Finds the address of the place and tells [listener] its street, city and country. */
    override fun reverseGeocodeAsync(latitude: Double, longitude: Double, listener: LocationResultListener) =
        requestAddress(latitude, longitude) { address ->
            listener.onLocationResult(address?.street, address?.city, address?.country)
        }

    private fun geocode(latitude: Double, longitude: Double): LocationAddress? {
        val context = COMLibApp.getContext() ?: return null
        if (!Geocoder.isPresent()) {
            return null
        }
        return try {
            @Suppress("DEPRECATION")
            val found = Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)?.firstOrNull()
                ?: return null
            val address = LocationAddress()
            address.id = key(latitude, longitude)
            address.timestamp = System.currentTimeMillis()
            address.address = found.getAddressLine(0)
            address.locality = found.locality
            address.country = found.countryName
            WmcDatabase.getInstance().locationAddressDao().daoOne.insert(address)
            cache[address.id] = address
            address
        } catch (e: Exception) {
            AppLog.warn(TAG, "geocode", "No address for $latitude,$longitude: $e")
            null
        }
    }

    private fun key(latitude: Double, longitude: Double): String =
        String.format(Locale.ROOT, "%.3f,%.3f", latitude, longitude)

    companion object {
        private const val TAG = "LocationManagerImpl"

        @JvmStatic
        val shared: LocationManagerImpl by lazy { LocationManagerImpl() }
    }
}
