package unnamed

import android.view.View
import android.widget.ImageView

/**
 * The hide video button of a video call: stops or restarts sending this side's camera video. The
 * button is selected while the video is hidden. [kind] 0 is the call controls.
 */
class HideVideoClickListener(
    private val kind: Int,
    private val fragment: WmcBaseFragment,
    private val hideVideoImage: ImageView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val session = BlockingPolicy.getCurrentCall()
        if (session == null || !session.isVideo) {
            AppLog.warning(fragment.logTag, "onClick", "hide video ignored, no video call (kind=$kind)")
            return
        }
        val hide = !hideVideoImage.isSelected
        session.setVideoCaptureEnabled(!hide)
        val controller = MediaProviderUtilities.getOrCreateCameraController(session.uri)
        if (hide) {
            controller?.release()
        } else {
            controller?.restartCapture()
        }
        hideVideoImage.isSelected = hide
    }
}
