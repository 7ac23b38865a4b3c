package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.LoadingImageView

/**
 * Shows the loud speaker state on the speaker button of the call controls once it changed for
 * [call]; [kind] 2 is the controls of the ongoing call.
 */
class SpeakerUpdateAction(
    private val kind: Int,
    private val fragment: CallsOngoingControlFragment,
    private val call: ActiveCall
) : Runnable {

    override fun run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        val speaker = fragment.requireView().findViewById<LoadingImageView>(R.id.iv_call_speaker)
        speaker.setLoading(false)
        speaker.isSelected = SpeakerStateManager.isSpeakerOn()
        speaker.isEnabled = SpeakerStateManager.of(call.type).isSupported() && !BlockingPolicy.isControlsLocked()
        AppLog.debug(fragment.logTag, "SpeakerUpdateAction", "kind=$kind call=${call.callId}")
    }
}
