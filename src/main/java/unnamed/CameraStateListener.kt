package unnamed

/**
 * State of the open camera and of the capture preview, as reported to the camera screen.
 */
interface CameraStateListener {

    /** The camera was closed. */
    fun onCameraClosed()

    /** Continuous focus was turned on or off. */
    fun onFocusMode(enabled: Boolean)

    /** The camera zoom moved to [currentZoom]. */
    fun onZoomChanged(currentZoom: Int)

    /** The preview of the captured picture became visible or hidden. */
    fun onPreviewVisibility(visible: Boolean)

    /** The user asked to leave the preview and take another picture. */
    fun backToCamera()
}
