package unnamed

import com.dortatra.wcl.Geolocation

/**
 * Shows on a profile screen the address its location was resolved to (on the UI thread).
 */
class LocationResultRunnable(
    private val fragment: ProfileEditFragment,
    private val geolocation: Geolocation,
    private val street: String?,
    private val city: String?,
    private val country: String?,
) : Runnable {

    override fun run() {
        fragment.resolveAddress(geolocation, street, city, country)
    }
}
