package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GeolocationAPI

/**
 * Finds the device's location for the location screen, from the network or GPS provider: once
 * ([requestCurrentLocation]) or continuously ([startTracking], until [stop]). A [Listener] is told
 * the location, or the status of the providers when there is none (see
 * [LocationConstants.providerStatusName]). It also asks the messaging engine for the last
 * locations the participants of a group shared ([requestParticipants]).
 */
class LocationSource(private val context: Context) {

    /** Told the device's location, or why there is none. */
    interface Listener {
        fun onLocation(location: Location)

        fun onProviderStatus(status: Int)
    }

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    private var tracking: LocationListener? = null

    private var oneShot: LocationListener? = null

    private fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** The provider to use, or the status telling why there is none. */
    private fun provider(listener: Listener): String? {
        val fine = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!fine && !coarse) {
            listener.onProviderStatus(4)
            return null
        }
        val lm = manager
        return when {
            lm == null -> {
                listener.onProviderStatus(0)
                null
            }
            fine && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) -> {
                // Only GPS is on, without the fine permission: the accuracy has to be improved.
                listener.onProviderStatus(2)
                null
            }
            else -> {
                listener.onProviderStatus(1)
                null
            }
        }
    }

    /** Tells [listener] the device's location once: the last known one, else the next found. */
    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(listener: Listener) {
        val provider = provider(listener) ?: return
        val lm = manager ?: return
        val last = lm.getLastKnownLocation(provider)
        if (last != null) {
            listener.onProviderStatus(3)
            listener.onLocation(last)
            return
        }
        val once = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                lm.removeUpdates(this)
                if (oneShot === this) oneShot = null
                listener.onProviderStatus(3)
                listener.onLocation(location)
            }

            @Deprecated("Deprecated in the platform")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {
                lm.removeUpdates(this)
                if (oneShot === this) oneShot = null
                listener.onProviderStatus(1)
            }
        }
        oneShot = once
        lm.requestLocationUpdates(provider, 0L, 0f, once, Looper.getMainLooper())
    }

    /** Tells [listener] every location found until [stop]; a running tracking is replaced. */
    @SuppressLint("MissingPermission")
    fun startTracking(listener: Listener) {
        stop()
        val provider = provider(listener) ?: return
        val lm = manager ?: return
        val updates = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                listener.onLocation(location)
            }

            @Deprecated("Deprecated in the platform")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {
                listener.onProviderStatus(1)
            }
        }
        tracking = updates
        lm.requestLocationUpdates(provider, TRACKING_INTERVAL_MS, TRACKING_DISTANCE_M, updates, Looper.getMainLooper())
    }

    /** Stops the tracking and any pending one-time location request. */
    fun stop() {
        tracking?.let { manager?.removeUpdates(it) }
        tracking = null
        oneShot?.let { manager?.removeUpdates(it) }
        oneShot = null
    }

    /** Asks for the last locations the participants of the group [groupUri] shared; [callback] gets them. */
    fun requestParticipants(groupUri: URI, callback: GeolocationAPI.LocationListCallback) {
        val geolocation = COMLibApp.comLibInstance()?.apis()?.geolocation()
        if (geolocation == null) {
            AppLog.warn("LocationSource", "requestParticipants", "COMLib not ready, no locations for $groupUri")
            callback.onLocationList(emptyList<Any>())
            return
        }
        geolocation.getLastLocations(groupUri, callback)
    }

    private companion object {
        const val TRACKING_INTERVAL_MS = 5000L
        const val TRACKING_DISTANCE_M = 10f
    }
}
