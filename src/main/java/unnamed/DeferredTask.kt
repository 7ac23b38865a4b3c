package unnamed

import com.ixvano.android.msg.components.bottombar.BottomBar
import com.ixvano.android.msg.media.camera.CameraController
import com.ixvano.android.msg.media.camera.CameraPhotoFragment
import com.ixvano.android.msg.media.camera.CameraPreview

/**
 * Work posted to run later on the UI thread, selected by [action] for its [target]:
 * 1 redraws a bottom bar after its items changed, 2 initialises the camera of a photo screen, 4
 * runs step 4 of a file pre-processing ([PreProcessorHost]), 7 closes a sticker preview whose
 * sticker was removed.
 */
class DeferredTask(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            1 -> (target as BottomBar).refresh()
            2 -> initCamera(target as CameraPhotoFragment)
            4 -> (target as PreProcessorHost).onPreProcessStep(action)
            7 -> (target as StickerPreviewDialog).dismissAllowingStateLoss()
            else -> AppLog.warning(TAG, "run", "Unknown action $action for $target")
        }
    }

    /** Creates the controller and preview surface if needed and opens the wanted camera. */
    private fun initCamera(fragment: CameraPhotoFragment) {
        if (!fragment.isAdded || fragment.view == null) return
        val context = fragment.requireContext()
        val controller = fragment.cameraController ?: CameraController().also { fragment.controller = it }
        controller.enabled = true
        controller.addListener(fragment)
        val preview = CameraPreview(context, controller)
        preview.mirrored = fragment.frontCamera
        fragment.cameraPreview = preview
        controller.attachPreview(preview)
        fragment.previewContainer.removeAllViews()
        fragment.previewContainer.addView(preview, 0)
        fragment.takePictureButton.setOnClickListener { fragment.takePicture() }
        fragment.rotateButton.setOnClickListener {
            // The other side is opened on a fresh preview.
            fragment.frontCamera = !fragment.frontCamera
            controller.closeCamera()
            fragment.initCamera()
        }
        if (fragment.frontCamera && controller.hasFrontCamera(context)) {
            controller.openFrontCamera()
        } else {
            controller.openBackCamera()
        }
    }

    companion object {
        private const val TAG = "DeferredTask"
    }
}
