package unnamed

import com.ixvano.android.msg.media.camera.CameraController
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Background work of a screen, selected by [action]: 0 updates the shares shown by a call's
 * content share screen, 1 opens the camera of a photo screen again, on the side that was open,
 * 2 closes the sticker preview overlay of a screen.
 */
class ArgumentRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val fragment = target as CallsContentShareFragment
                fragment.runOnUi(Runnable { fragment.updateUIComponents() })
            }
            1 -> {
                val controller = (target as CameraPhotoFragment).cameraController ?: return
                synchronized(controller) {
                    if (controller.cameraFacing == CameraController.CameraFacing.CAMERA_FRONT) {
                        controller.openFrontCamera()
                    } else {
                        controller.openBackCamera()
                    }
                }
            }
            2 -> (target as WmcBaseFragment).hideOverlay(StickerPreviewDialogBuilder.OVERLAY_ID)
            else -> AppLog.warning("ArgumentRunnable", "run", "Unknown action $action for $target")
        }
    }
}
