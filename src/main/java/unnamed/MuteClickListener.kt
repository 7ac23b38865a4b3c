package unnamed

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.calls.CallsManager

/**
 * The mute button of the call controls: mutes or unmutes the microphone in the active call and
 * shows the new state as the button's selection. [kind] is kept for the screens that share it (0:
 * [CallsOngoingControlFragment]).
 */
class MuteClickListener(
    private val fragment: WmcBaseFragment,
    private val muteImage: ImageView,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val call = BlockingPolicy.getActiveCall()
        if (call == null || BlockingPolicy.isControlsLocked()) {
            AppLog.warning(fragment.logTag, "onClick", "mute ignored, no active call or controls locked (kind=$kind)")
            return
        }
        val muted = !call.isMuted
        val audio = COMLibApp.getContext()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audio?.isMicrophoneMute = muted
        CallsManager.getInstance().setMuted(call.callId, muted)
        muteImage.isSelected = muted
    }
}
