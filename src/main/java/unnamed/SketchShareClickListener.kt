package unnamed

import android.view.View
import com.ixvano.android.msg.R

/**
 * The shared sketch button of the call controls: shows its progress and starts a shared sketch
 * session with the peer of the active call, through the call actions screen beside the controls.
 */
class SketchShareClickListener(
    private val fragment: CallsOngoingControlFragment,
    private val progress: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        val actions = fragment.parentFragment?.childFragmentManager
            ?.findFragmentById(R.id.call_actions_container) as CallsOngoingActionsFragment?
        if (actions == null) {
            AppLog.warning(fragment.logTag, "onClick", "sketch share: call actions not available")
            return
        }
        progress.visibility = View.VISIBLE
        v.isEnabled = false
        actions.startSharedSketch2()
    }
}
