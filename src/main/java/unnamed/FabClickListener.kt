package unnamed

import android.view.View

/**
 * The send button of the camera's photo preview ([kind] 0): the picture is returned, or opened in
 * the sketch editor first, as the preview's sketch action says ([CameraPreviewFragment.sketchAction]).
 */
class FabClickListener(private val fragment: CameraPreviewFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.openSketch(fragment.sketchAction)
            else -> AppLog.warn("FabClickListener", "onClick", "Unknown kind=$kind")
        }
    }
}
