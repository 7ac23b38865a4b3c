package unnamed

/**
 * A step of the camera's photo preview run on the UI thread. Kind 2: the picture could not be
 * processed: the processing dialog closes and the listener is told the picture is not available.
 */
class PreviewTask(private val fragment: CameraPreviewFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                DialogManager.dismiss(fragment, "com.ixvano.android.msg.CAMERA_PROCESSING_PHOTO")
                fragment.listener.onPreviewLoaded(false)
            }
            else -> AppLog.warn("PreviewTask", "run", "Unknown kind=$kind")
        }
    }
}
