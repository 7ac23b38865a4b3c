package unnamed

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.R

/** The marker of the user's current [location]: titled "my location", with its [address] as snippet. */
class CurrentLocationMarkerFactory(private val location: Location, private val address: String?) : MarkerOptionsFactory {

    override fun create(context: Context): MapMarkerOptions = MapMarkerOptions(
        context.getString(R.string.location_my_location),
        LatLng(location.latitude, location.longitude),
        address,
        BitmapDescriptorFactory.fromResource(LocationUtils.getLocationIcon(0))
    )
}
