package unnamed

import android.graphics.Bitmap

/** Makes the handles of marker images on the maps side ([BitmapDescriptorHelper]). */
interface BitmapDescriptorFactoryDelegate {
    fun fromBitmap(image: Bitmap): RemoteObjectWrapper

    fun fromResource(resourceId: Int): RemoteObjectWrapper
}
