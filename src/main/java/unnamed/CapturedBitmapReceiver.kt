package unnamed

import android.graphics.Bitmap

/**
 * A screen that shows the image of a camera capture once its file is decoded ([DeferredAction2]
 * kind 1): it gets the image, or is told the preview could not be loaded.
 */
interface CapturedBitmapReceiver {
    fun onBitmapReady(bitmap: Bitmap)

    fun onPreviewLoaded(result: Boolean)
}
