package unnamed

import com.google.android.gms.maps.model.BitmapDescriptor

/** The image of a map marker, as the maps library takes it. */
typealias ImageResult = BitmapDescriptor
