package unnamed

import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Work run when a screen resumes, selected by [action]: 2 brings the camera of a photo screen
 * back (the camera was released on pause) unless the screen shows a captured picture.
 */
class ResumeRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            2 -> with(target as CameraPhotoFragment) {
                // Posted, so the screen may have been paused again meanwhile.
                if (!isResumed) return
                cameraPreview?.paused = false
                if (!inPreviewMode) {
                    val controller = cameraController
                    if (controller == null || controller.camera == null) initCamera() else cameraPreview?.restart()
                }
            }
            else -> AppLog.warning("ResumeRunnable", "run", "Unknown action $action for $target")
        }
    }
}
