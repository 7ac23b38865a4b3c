package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** A tap on the location map drops a pin there: its address is resolved and it becomes the selected entry. */
class MapClickHandler(private val fragment: LocationFragment) : GoogleMap.OnMapClickListener {

    override fun onMapClick(latLng: LatLng) {
        AppLog.debug(fragment.logTag, "onMapClick", "Dropping pin at=[$latLng]")
        fragment.viewModel.onPositionChanged(latLng)
    }
}
