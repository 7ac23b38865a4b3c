package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * What a map marker shows: its [title], where it stands ([latLng]), whether it is the selected
 * one, and its [icon] (the participant's avatar pin, for instance).
 */
data class MarkerData(
    val title: UiText,
    val latLng: LatLng,
    val selected: Boolean,
    val icon: ImageResult
) {

    /** Collects the parts of a [MarkerData] one by one; a marker is not selected unless set. */
    class Builder {
        var latLng: LatLng? = null
        var title: UiText? = null
        var selected: Boolean = false
        var icon: ImageResult? = null
    }
}
