package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** Passes the drags of the location map's markers on to [listener], as [MapMarker]s. */
class MarkerDragListenerWrapper(private val listener: LocationMap.MarkerDragListener) : GoogleMap.OnMarkerDragListener {

    override fun onMarkerDragStart(marker: Marker) = listener.onMarkerDragStart(MapMarker(marker))

    override fun onMarkerDrag(marker: Marker) = listener.onMarkerDrag(MapMarker(marker))

    override fun onMarkerDragEnd(marker: Marker) = listener.onMarkerDragEnd(MapMarker(marker))
}
