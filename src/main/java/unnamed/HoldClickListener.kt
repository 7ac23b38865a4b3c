package unnamed

import android.view.View
import android.widget.ImageView
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.components.LoadingImageView

/**
 * The hold button of the call controls: puts the active call on hold or takes it off. While the
 * call is held the video share and dialer buttons cannot be used.
 */
class HoldClickListener(
    private val fragment: CallsOngoingControlFragment,
    private val videoShareImage: ImageView,
    private val openDialerImage: ImageView,
    private val holdImage: LoadingImageView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val call = BlockingPolicy.getActiveCall()
        if (call == null) {
            AppLog.warning(fragment.logTag, "onClick", "hold ignored, no active call")
            return
        }
        val hold = !call.isOnLocalHold
        holdImage.setLoading(true)
        val done = CallsManager.getInstance().holdCall(call.callId, hold)
        holdImage.setLoading(false)
        if (!done) {
            AppLog.error(fragment.logTag, "onClick", "hold=$hold failed for ${call.callId}")
            return
        }
        holdImage.isSelected = hold
        videoShareImage.isEnabled = !hold
        openDialerImage.isEnabled = !hold
        fragment.refreshCallControls()
    }
}
