package unnamed

import android.view.View
import com.ixvano.android.msg.components.LoadingImageView

/**
 * The loud speaker button of the call controls: turns the speaker on or off; the button shows
 * the loading state until the speaker state listeners are told the new state. [kind] tells which
 * screen it belongs to (0: the call controls).
 */
class SpeakerClickListener(
    private val kind: Int,
    private val fragment: WmcBaseFragment,
    private val speakerImage: LoadingImageView
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (BlockingPolicy.getActiveCall() == null) {
            AppLog.warning(fragment.logTag, "onClick", "speaker ignored, no active call (kind=$kind)")
            return
        }
        val enable = !SpeakerStateManager.isSpeakerOn()
        speakerImage.setLoading(true)
        SpeakerStateManager.setSpeakerOn(enable)
        speakerImage.setLoading(false)
        speakerImage.isSelected = SpeakerStateManager.isSpeakerOn()
    }
}
