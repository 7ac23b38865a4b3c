package unnamed

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * What a marker added to the location map ([LocationMap.addMarker]) shows: its [title] and
 * [snippet] (the info window), where it stands ([location]), its [icon] (the default pin when
 * null) and whether the user may drag it.
 */
data class MapMarkerOptions(
    val title: String?,
    val location: LatLng,
    val snippet: String? = null,
    val icon: BitmapDescriptor? = null,
    val draggable: Boolean = false
) {

    /** The same, as the maps library takes it. */
    fun toMarkerOptions(): MarkerOptions {
        val options = MarkerOptions().position(location).title(title).snippet(snippet).draggable(draggable)
        if (icon != null) options.icon(icon)
        return options
    }
}
