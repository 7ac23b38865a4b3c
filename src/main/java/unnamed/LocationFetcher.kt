package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import android.content.pm.PackageManager

/**
 * Fetches the device's location once, from the network or GPS provider, for a profile screen
 * ([ProfileCallbacks]); the screen is told the location, or that permission is missing or the
 * providers are off.
 */
class LocationFetcher(private val context: Context) : LocationListener {

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var callbacks: ProfileCallbacks? = null

    /** The play services' location updates, handled as the fetcher's own ([onLocationChanged]). */
    @JvmField
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            result?.lastLocation?.let { onLocationChanged(it) }
        }
    }

    /** Starts fetching for [callbacks]. */
    @SuppressLint("MissingPermission")
    fun startFetch(callbacks: ProfileCallbacks) {
        this.callbacks = callbacks
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!fine && !coarse) {
            callbacks.onPermissionRequired()
            return
        }
        val lm = manager
        val provider = when {
            lm == null -> null
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            fine && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> null
        }
        if (lm == null || provider == null) {
            callbacks.onLocationServicesOff()
            return
        }
        lm.getLastKnownLocation(provider)?.takeIf { System.currentTimeMillis() - it.time < MAX_AGE_MS }?.let {
            callbacks.onLocationChanged(it)
            return
        }
        lm.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper())
    }

    /** Stops fetching. */
    fun stopFetch() {
        manager?.removeUpdates(this)
        callbacks = null
    }

    /** The attempt that used this fetcher ended (with or without a location): same as [stopFetch]. */
    fun finish() = stopFetch()

    /** A location was found (a cached one): same as [onLocationChanged]. */
    fun onLocationFound(location: Location) = onLocationChanged(location)

    override fun onLocationChanged(location: Location) {
        val target = callbacks
        stopFetch()
        target?.onLocationChanged(location)
    }

    @Deprecated("Deprecated in the platform")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {
        callbacks?.showLocationSettingsPrompt()
    }

    companion object {
        private const val MAX_AGE_MS = 2 * 60 * 1000L
    }
}
