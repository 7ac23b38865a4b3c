package unnamed

import com.google.android.gms.maps.model.LatLng

/** A place found by an address search: its [address] text and [coordinates]. */
class AddressResult(@JvmField val address: String?, @JvmField val coordinates: LatLng)
