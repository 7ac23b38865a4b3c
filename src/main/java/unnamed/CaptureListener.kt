package unnamed

import android.graphics.Bitmap

/**
 * Receives the picture the camera took.
 */
interface CaptureListener {

    /** The camera took [bitmap]. */
    fun onImageCaptured(bitmap: Bitmap)
}
