package unnamed

import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Work selected by [action] for its [target]: 3 starts face detection on the camera of a selfie
 * sticker screen, whose silhouette follows the detected faces.
 */
class RestoreTask(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            3 -> with(target as CameraPhotoFragment) {
                val camera = cameraController?.camera ?: return
                try {
                    camera.setFaceDetectionListener { faces, _ -> updateFaceDetection(faces ?: emptyArray()) }
                    if (cameraController.isFaceDetectionSupported()) camera.startFaceDetection()
                    else updateFaceDetection(emptyArray())
                } catch (e: RuntimeException) {
                    AppLog.warning("RestoreTask", "run", "Face detection unavailable: $e")
                    updateFaceDetection(emptyArray())
                }
            }
            else -> AppLog.warning("RestoreTask", "run", "Unknown action $action for $target")
        }
    }
}
