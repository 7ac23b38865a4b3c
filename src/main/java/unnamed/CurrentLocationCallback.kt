package unnamed

import android.location.Location

/** Gives the device's location, found once, or the providers' status to [viewModel]; the location's address is then resolved. */
class CurrentLocationCallback(private val viewModel: LocationViewModel) : LocationSource.Listener {

    override fun onLocation(location: Location) {
        viewModel.onLocationUpdated(location, false)
        viewModel.locationResolver.resolve(location, ViewModelLocationCallback(viewModel))
    }

    override fun onProviderStatus(status: Int) {
        viewModel.onProviderStatus(status)
    }
}
