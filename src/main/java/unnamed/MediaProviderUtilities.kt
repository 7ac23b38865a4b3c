package unnamed

import com.dortatra.wcl.URI

/** Gives the media controllers of a call, making them when the media engine has not yet. */
object MediaProviderUtilities {

    /**
     * The camera controller of the call with [uri]; one is made and kept in [WmcMediaDeviceFactory]
     * when there is none yet, so the video buttons can read and change the camera before the media
     * engine starts capturing. Null for a null uri.
     */
    @JvmStatic
    fun getOrCreateCameraController(uri: URI?): CallCaptureRenderer? {
        if (uri == null) {
            return null
        }
        val key = uri.toString(1) ?: return null
        synchronized(WmcMediaDeviceFactory.cameraLock) {
            return WmcMediaDeviceFactory.cameraControllers.getOrPut(key) { CallCaptureRenderer(key) }
        }
    }
}
