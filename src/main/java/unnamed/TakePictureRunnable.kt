/*
 * Runs the action chosen by its number on the camera photo screen. takePicture marks the
 * controller as capturing under the controller's lock and starts a capture whose JPEG callback is
 * onPicture. onPicture clears that flag and builds the final bitmap. It then sets the screen's
 * capturedFileId before calling onImageCaptured. When a step fails (no camera, the capture throws,
 * or nothing is decoded), the screen's progress is hidden on the UI thread.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import com.ixvano.android.msg.media.camera.CameraController
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Takes the picture of a photo screen (action 1) on a worker thread: the JPEG is decoded, turned
 * upright (and mirrored for the front camera), given a temporary file id and handed to the
 * screen's onImageCaptured, which has it stored.
 */
class TakePictureRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        // Any action other than 1 is only logged.
        when (action) {
            1 -> takePicture(target as CameraPhotoFragment)
            else -> AppLog.warning(TAG, "run", "Unknown action $action for $target")
        }
    }

    private fun takePicture(fragment: CameraPhotoFragment) {
        val controller = fragment.cameraController
        val camera = controller?.camera
        if (controller == null || camera == null) {
            AppLog.error(TAG, "takePicture", "No camera to take the picture with")
            fragment.runOnUiThread(Runnable { fragment.setProgressVisible(false) })
            return
        }
        synchronized(controller) {
            controller.capturing = true
            try {
                // Only the JPEG callback is given (no shutter or raw callback); it receives the
                // encoded bytes.
                camera.takePicture(null, null) { data, _ -> onPicture(fragment, controller, data) }
            } catch (e: RuntimeException) {
                // The capture did not start, so no callback will clear the flag.
                controller.capturing = false
                AppLog.error(TAG, "takePicture", "Unable to take picture: $e")
                fragment.runOnUiThread(Runnable { fragment.setProgressVisible(false) })
            }
        }
    }

    private fun onPicture(fragment: CameraPhotoFragment, controller: CameraController, data: ByteArray?) {
        // The flag is cleared first, so the capture also ends when decoding fails below.
        controller.capturing = false
        val decoded = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (decoded == null) {
            AppLog.error(TAG, "onPictureTaken", "The camera returned no picture")
            fragment.runOnUiThread(Runnable { fragment.setProgressVisible(false) })
            return
        }
        val front = controller.cameraFacing == CameraController.CameraFacing.CAMERA_FRONT
        val info = Camera.CameraInfo()
        // When findCamera returns a negative index, camera 0's info is read instead.
        Camera.getCameraInfo(CameraController.findCamera(
            if (front) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK).coerceAtLeast(0), info)
        val matrix = Matrix()
        // For example, a sensor orientation of 90 and a screen orientation of 270 give 0 for the
        // back camera and (90 - 270 + 360) % 360 = 180 for the front camera.
        matrix.postRotate(((info.orientation + if (front) -fragment.orientation else fragment.orientation) + 360f) % 360f)
        if (front) matrix.postScale(-1f, 1f)
        val bitmap: Bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        val request = FileSaveRequest()
        request.fileName = "camera_" + System.currentTimeMillis() + ".jpg"
        request.temporary = true
        // The id is set before onImageCaptured, so the screen already holds it there.
        fragment.capturedFileId = (FileManagerProvider.getInstance() as FileServiceImpl).createTemporaryFileName(request)
        fragment.onImageCaptured(bitmap)
    }

    companion object {
        private const val TAG = "TakePictureRunnable"
    }
}
