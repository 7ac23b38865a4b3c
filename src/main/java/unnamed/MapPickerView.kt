package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

/**
 * A map on which the user picks a location by tapping it; the picked location goes to
 * [listener]. The hosting screen passes its lifecycle on to [mapView].
 */
class MapPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told the location the user picked. */
    fun interface OnLocationPickedListener {
        fun onLocationPicked(latLng: LatLng)
    }

    var listener: OnLocationPickedListener? = null

    /** The map shown. */
    val mapView: MapView = MapView(context)

    init {
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Gets the map ready; [onReady] is called with it, then taps on it pick locations. */
    fun getMapAsync(onReady: (GoogleMap) -> Unit) {
        mapView.getMapAsync { map ->
            map.setOnMapClickListener { latLng -> listener?.onLocationPicked(latLng) }
            onReady(map)
        }
    }
}
