package unnamed

/**
 * A screen with an entry that opens the camera to take a photo for it; the photo comes back to
 * the screen's activity result with request code 30 ([REQUEST_CAMERA]).
 */
abstract class CameraEntryFragment : WmcBaseFragment() {

    /** Opens the camera. */
    fun openCamera() {
        ActionRunnable4(this, 4).run()
    }

    companion object {
        const val REQUEST_CAMERA = 30
    }
}
