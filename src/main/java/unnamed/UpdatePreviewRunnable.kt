package unnamed

import android.view.View
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Shows the captured picture of a photo screen in its preview (action 0).
 */
class UpdatePreviewRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> with(target as CameraPhotoFragment) {
                val fileId = capturedFileId ?: return
                val preview = previewFragment ?: return
                if (preview.view == null) {
                    // The preview fragment is not laid out yet; try again on the next frame.
                    previewHolderView.post(this@UpdatePreviewRunnable)
                    return
                }
                previewHolderView.visibility = View.VISIBLE
                if (!hideActionBars) photoPreviewActions.visibility = View.VISIBLE
                preview.setPreviewImage(FileManagerProvider.getInstance().getFile(fileId).absolutePath, null)
            }
            else -> AppLog.warning("UpdatePreviewRunnable", "run", "Unknown action $action for $target")
        }
    }
}
