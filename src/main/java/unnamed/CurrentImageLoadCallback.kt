package unnamed

import android.graphics.Bitmap
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView

/** Hands the image that [image] loaded (its current image, filtered) to [callback]. */
class CurrentImageLoadCallback(
    private val image: WMCImageView<*>,
    private val callback: BitmapResultListener
) : WMCImageView.ImageLoadCallback {
    override fun onImageLoaded(bitmap: Bitmap?) {
        ImageLibraryLogger.shared.log(image.logTag, "loadCurrentImage", "loaded=${bitmap != null}")
        callback.onImageResult(bitmap)
    }
}
