package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.ixvano.android.msg.R

/**
 * The photo preview ([CameraPreviewFragment]) of the camera's photo screen, which is its
 * [listener], and of the photo preview screen, which is its host ([callbacks]). Its send button
 * returns the picture to the camera's caller; a host that stores cropped pictures gets instead
 * the part of the picture shown (moved and scaled by the user).
 */
class PhotoPreviewFragment : CameraPreviewFragment() {

    /** The hosting screen. */
    @JvmField
    var callbacks: PreviewCallbacks? = null

    init {
        tag = "PhotoPreviewFragment"
        // Without a camera screen the host is told when the picture has loaded.
        listener = object : PreviewListener {
            override fun onBitmapReady(bitmap: Bitmap) {}

            override fun onPreviewLoaded(result: Boolean) {
                callbacks?.onLoadingChanged(false)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.photo_preview_fragment

    override fun <T : View?> findChildView(id: Int): T? = view?.findViewById(id)

    /** The sketch editor opened by the send button answers to the camera screen that holds this preview. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        parentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val host = callbacks
        if (host is CroppedImageListener) {
            fabSend.setOnClickListener { previewImage.croppedImage?.let { host.saveCroppedBitmap(it) } }
        }
    }
}
