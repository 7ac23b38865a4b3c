/*
 * Handles a press of the end call button: it turns the call controls off, then asks the calls
 * manager to end the active call.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.components.LoadingImageView

/**
 * The end call button: disables every call control (so nothing is pressed while the call ends)
 * and ends the active call.
 */
class TerminateClickListener(
    private val fragment: CallsOngoingControlFragment,
    private val muteImage: ImageView,
    private val speakerImage: LoadingImageView,
    private val holdImage: LoadingImageView,
    private val openDialerImage: ImageView,
    private val hideVideoImage: ImageView,
    private val videoShareImage: ImageView,
    private val hangupButton: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The hangup button is turned off as well, so repeated presses cannot start a second
        // termination.
        for (view in arrayOf(muteImage, speakerImage, holdImage, openDialerImage, hideVideoImage, videoShareImage, hangupButton)) {
            view.isEnabled = false
        }
        val call = BlockingPolicy.getActiveCall()
        // With no active call nothing is ended; the fragment is given an end call action to show
        // instead.
        if (call == null) {
            AppLog.warning(fragment.logTag, "onClick", "terminate: no active call")
            fragment.enqueue(ShowEndCallAction(fragment, 2))
            return
        }
        // When the manager refuses, only the hangup button comes back on, so the user can retry
        // while the other controls stay off.
        if (!CallsManager.getInstance().terminateCall(call.callId)) {
            AppLog.error(fragment.logTag, "onClick", "terminate failed for ${call.callId}")
            hangupButton.isEnabled = true
        }
    }
}
