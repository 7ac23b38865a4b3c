package unnamed

import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.location.db.LocationAddress
import java.util.concurrent.CountDownLatch

/**
 * The answer to the address lookup of [location]: a found address is handed to [listener]; the
 * [latch] is counted down either way, so the thread waiting for all lookups goes on.
 */
class AddressCallback(
    private val listener: AddressListListener,
    private val location: LatLng,
    private val latch: CountDownLatch
) : LocationManagerImpl.AddressListener {

    override fun onAddressResolved(address: LocationAddress?) {
        try {
            val text = address?.address
            if (text.isNullOrEmpty()) {
                AppLog.debug("LocationManager", "getAddressList", "No address for $location")
            } else {
                listener.onAddressFound(location.latitude, location.longitude, text)
            }
        } finally {
            latch.countDown()
        }
    }
}
