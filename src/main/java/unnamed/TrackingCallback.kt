package unnamed

import android.location.Location

/** Gives each location of the continuous updates to [viewModel]; a lost provider is told as its status. */
class TrackingCallback(private val viewModel: LocationViewModel) : LocationSource.Listener {

    override fun onLocation(location: Location) {
        viewModel.onLocationUpdated(location, true)
    }

    override fun onProviderStatus(status: Int) {
        // The available status is told by the single requests; only failures matter here.
        if (status != 3) viewModel.onProviderStatus(status)
    }
}
