package unnamed

import android.graphics.Bitmap
import com.ixvano.android.msg.media.camera.CameraVideoFragment

/**
 * Shows the thumbnail of the video just recorded in the preview of the video screen.
 */
class ThumbnailCallback(private val fragment: CameraVideoFragment) : BitmapCallback {

    override fun onResult(bitmap: Bitmap?) {
        if (fragment.view == null || !fragment.previewMode) return
        if (bitmap != null) fragment.imagePreview.setImageBitmap(bitmap)
    }

    override fun onCancelled() {}
}
