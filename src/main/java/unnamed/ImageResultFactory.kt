package unnamed

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Makes map marker images ([ImageResult]) through the maps library. */
object ImageResultFactory {

    /** The marker image drawn from [bitmap]; the default marker when there is no bitmap. */
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap?): ImageResult =
        if (bitmap == null) BitmapDescriptorFactory.defaultMarker() else BitmapDescriptorFactory.fromBitmap(bitmap)

    /** The marker image of the drawable [resourceId]. */
    @JvmStatic
    fun fromResource(resourceId: Int): ImageResult = BitmapDescriptorFactory.fromResource(resourceId)
}
