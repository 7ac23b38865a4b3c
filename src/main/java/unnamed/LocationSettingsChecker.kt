package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Checks that the device can tell where it is (a location provider is on) and gives the last
 * location known, then runs the task asked for ([check]). The task reads [isLocationEnabled] and
 * [lastLocation].
 */
class LocationSettingsChecker(private val context: Context) {

    /** Whether a location provider is on (known after [check]). */
    var isLocationEnabled: Boolean = false
        private set

    /** The last location known (after [check]), null when there is none. */
    var lastLocation: Location? = null
        private set

    /** Checks the location settings, then runs [task]. */
    @SuppressLint("MissingPermission")
    fun check(task: Runnable) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        isLocationEnabled = manager != null &&
            (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        lastLocation = try {
            manager?.let {
                it.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: it.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
        } catch (e: SecurityException) {
            null
        }
        task.run()
    }
}
