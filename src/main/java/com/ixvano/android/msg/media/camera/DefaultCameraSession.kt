package com.ixvano.android.msg.media.camera

import android.hardware.Camera
import unnamed.AppLog
import unnamed.CameraController

/**
 * The camera a call captures its video with: opens the device camera facing the asked way
 * (CameraController.FACING_BACK or FACING_FRONT), keeps it while the capture runs and releases it when closed.
 */
@Suppress("DEPRECATION")
class DefaultCameraSession {

    private var camera: Camera? = null

    /** The id of the open camera, -1 when none is open. */
    var cameraId: Int = -1
        private set

    /** Whether a camera is open. */
    fun isOpen(): Boolean = camera != null

    /** Opens the camera facing [facing]; returns whether it could be opened. */
    @Synchronized
    fun open(facing: Int): Boolean {
        close()
        val wanted = if (facing == CameraController.FACING_BACK) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing != wanted) {
                continue
            }
            return try {
                camera = Camera.open(id)
                cameraId = id
                true
            } catch (e: RuntimeException) {
                AppLog.error(TAG, "open", "camera $id could not be opened: ${e.message}")
                false
            }
        }
        AppLog.warning(TAG, "open", "no camera facing $facing")
        return false
    }

    /** Turns the frames of the open camera by [degrees]. */
    @Synchronized
    fun setDisplayOrientation(degrees: Int) {
        try {
            camera?.setDisplayOrientation(degrees)
        } catch (e: RuntimeException) {
            AppLog.error(TAG, "setDisplayOrientation", e.message)
        }
    }

    /** Releases the open camera, if any. */
    @Synchronized
    fun close() {
        camera?.release()
        camera = null
        cameraId = -1
    }

    private companion object {
        const val TAG = "DefaultCameraSession"
    }
}
