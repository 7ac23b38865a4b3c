package unnamed

import android.view.View

/** The sketch button of the camera's photo preview ([kind] 1): the picture opens in the sketch editor. */
class SketchClickListener(private val fragment: CameraPreviewFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                // A second tap before the editor opens is ignored.
                view.isClickable = false
                fragment.openSketch(2)
            }
            else -> AppLog.warn("SketchClickListener", "onClick", "Unknown kind=$kind")
        }
    }
}
